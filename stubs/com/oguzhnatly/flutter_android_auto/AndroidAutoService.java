/*
 * Stand-in for the flutter_android_auto plugin's car app service: session is the connected car
 * session, or null while no car is connected (the car host, a device, sets it).
 */
package com.oguzhnatly.flutter_android_auto;

import androidx.car.app.Session;

public final class AndroidAutoService {
    public static volatile Session session;
}
