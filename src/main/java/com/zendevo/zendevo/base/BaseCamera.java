package com.zendevo.zendevo.base;

/** Common type of the devices the device list shows (cameras and the like). */
public class BaseCamera
{
}
