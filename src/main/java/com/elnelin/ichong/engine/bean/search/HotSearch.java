package com.elnelin.ichong.engine.bean.search;

/**
 * 热搜词
 */
public class HotSearch {

}
