package app.upload;

import o.k_2;
import o.m.d;

import p.e0;

import s.h0.a;
import s.h0.f;
import s.h0.i;
import s.h0.o_2;
import s.h0.t;

public interface SpaceService {
    @o_2("https://collector-one.example/m1/ct1")
    Object postEventPrimary(@a e0 body, d<? super String> continuation);

    @o_2("https://collector-two.example/m1/ct1")
    Object postEventBackup(@a e0 body, d<? super String> continuation);

    @o_2("/l1/nv/lokace/")
    Object postLocation(@a e0 body, d<? super String> continuation);

    @f("/sps_rp/")
    Object sendStatsReport(@t("ab") int ab, @t("pt") String pt, @t("pkg") String pkg, @t("pkgVer") String pkgVer, @t("os") String os, @t("dev") String dev, d<? super k_2> continuation);

    @f("/l1/nv/verze/")
    Object getVersionInfo(@t("zeme") String country, @t("balicek") String packageName, @t("verze") String version, d<? super String> continuation);

    @f("/l1/nv/popvds/")
    Object getPopAdvert(@t("zeme") String country, @t("balicek") String packageName, @t("verze") String version, @i("id") String id, @i("ip") String ip, d<? super String> continuation);

    @f("/l1/nv/nastaveni/")
    Object getSettings(@t("zeme") String country, @t("balicek") String packageName, @t("verze") String version, d<? super String> continuation);

    @f("/l1/s/list-v2/")
    Object getServerList(@t("zeme") String country, @t("balicek") String packageName, @t("verze") String version, d<? super String> continuation);

    @f("/l1/s/volba/")
    Object getSelection(@t("zeme") String country, @t("balicek") String packageName, @t("verze") String version, @t("mi") int mi, @t("rezim") String mode, d<? super String> continuation);

    @f("/l1/s/chytry/")
    Object getSmartConfig(@t("zeme") String country, @t("balicek") String packageName, @t("verze") String version, @t("rezim") String mode, d<? super String> continuation);
}
