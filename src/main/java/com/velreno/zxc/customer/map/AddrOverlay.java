/*
 * Declares an empty subclass of the Baidu map Overlay with no added state or behavior.
 */
package com.velreno.zxc.customer.map;

import com.baidu.mapapi.map.Overlay;

public class AddrOverlay extends Overlay {

}
