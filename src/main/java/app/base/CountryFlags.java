/*
 * A static lookup from two-letter uppercase country codes to flag drawable resource IDs. It is
 * filled once, in a static initializer, when the class is first loaded.
 */
package app.base;

import com.zentetro.proxymaster.spacevpn.R;

import java.util.HashMap;

public final class CountryFlags {
    /**
     * Holds null; the map is reached through the static field instead.
     */
    public static final CountryFlags instance = null;
    /**
     * Keys are case-sensitive, so "us", or a code that is not listed such as "ES", gets null from
     * get; unboxing that Integer would throw.
     */
    public static final HashMap<String, Integer> flagsByCountry;

    static {
        HashMap<String, Integer> map = new HashMap<>();
        flagsByCountry = map;
        // The first put goes through the local variable and the rest through the field. Both name
        // the same HashMap, so all 26 entries end up in one map.
        map.put("US", R.drawable.ic_city_america);
        flagsByCountry.put("AU", R.drawable.ic_city_australia);
        flagsByCountry.put("BE", R.drawable.ic_city_belgium);
        flagsByCountry.put("BR", R.drawable.ic_city_brazil);
        flagsByCountry.put("CA", R.drawable.ic_city_canada);
        flagsByCountry.put("AE", R.drawable.ic_city_emirat);
        flagsByCountry.put("FR", R.drawable.ic_city_france);
        flagsByCountry.put("DE", R.drawable.ic_city_germany);
        flagsByCountry.put("HK", R.drawable.ic_city_hong_kong);
        flagsByCountry.put("IN", R.drawable.ic_city_india);
        flagsByCountry.put("IE", R.drawable.ic_city_ireland);
        flagsByCountry.put("IL", R.drawable.ic_city_israel);
        flagsByCountry.put("IT", R.drawable.ic_city_italy);
        flagsByCountry.put("JP", R.drawable.ic_city_japan);
        flagsByCountry.put("KR", R.drawable.ic_city_korea);
        flagsByCountry.put("NL", R.drawable.ic_city_netherlands);
        flagsByCountry.put("NZ", R.drawable.ic_city_new_zealand);
        flagsByCountry.put("NO", R.drawable.ic_city_norway);
        flagsByCountry.put("PH", R.drawable.ic_city_philippines);
        flagsByCountry.put("RU", R.drawable.ic_city_russia);
        flagsByCountry.put("SG", R.drawable.ic_city_singapore);
        flagsByCountry.put("SE", R.drawable.ic_city_sweden);
        flagsByCountry.put("CH", R.drawable.ic_city_switzerland);
        flagsByCountry.put("TW", R.drawable.ic_city_taiwan);
        flagsByCountry.put("TR", R.drawable.ic_city_turkey);
        flagsByCountry.put("GB", R.drawable.ic_city_united_kingdom);
    }
}
