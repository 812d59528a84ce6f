package com.zendevo.zendevo.base;

/** Common type of the IoT devices the device list shows. */
public class DeviceListItem
{
}
