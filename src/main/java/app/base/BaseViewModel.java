package app.base;

import l.r.y;

public abstract class BaseViewModel<R extends SpaceServiceBase> extends y {

}
