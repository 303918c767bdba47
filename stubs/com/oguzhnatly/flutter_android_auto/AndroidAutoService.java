/*
 * Stand-in for the flutter_android_auto plugin's car app service: f is the connected car session,
 * or null while no car is connected (the car host, a device, sets it).
 */
package com.oguzhnatly.flutter_android_auto;

import androidx.car.app.z_2;

public final class AndroidAutoService {
    public static volatile z_2 f;
}
