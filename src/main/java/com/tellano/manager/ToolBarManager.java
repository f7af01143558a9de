package com.tellano.manager;

import com.cyroza.utils.PTNotProguard;

/**
 * 通用工具栏菜单控制接口 ，显示悬浮按钮菜单 ，提供显示和隐藏功能
 * 
 */
public interface ToolBarManager extends PTNotProguard {

    /**
     * 显示悬浮按钮按钮
     */
    public void show();

    /**
     * 隐藏悬浮按钮按钮
     */
    public void hide();

    /**
     * 释放悬浮按钮占用的资源
     */
    public void release();

}
