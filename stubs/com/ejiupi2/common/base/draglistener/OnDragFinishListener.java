// Stand-in for the host app's swipe-back drag listener; the module only returns it (null).
package com.ejiupi2.common.base.draglistener;

public interface OnDragFinishListener {
}
