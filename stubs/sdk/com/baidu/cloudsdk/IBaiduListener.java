package com.baidu.cloudsdk;

/**
 * Stand-in for the outside share service's result listener. The share stand-in sends nothing,
 * so it never calls back.
 */
public interface IBaiduListener {
}
