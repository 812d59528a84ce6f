/*
 * Two public fields with no checks; an observer casts object to the type that key implies.
 */
package com.zendevo.zendevo.entity;

/**
 * What ObservableSource hands its observers: a key naming the change and the object it concerns.
 */
public class ObservableMessage {

    public String key;
    public Object object;
}
