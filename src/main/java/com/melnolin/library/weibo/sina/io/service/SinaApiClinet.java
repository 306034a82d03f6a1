/*
 * Empty class with no members.
 */
package com.melnolin.library.weibo.sina.io.service;

public class SinaApiClinet {

}
