package com.quicksdk.apiadapter.sanxingpengtai;

import android.app.Application;

/**
 * 因为有些SDK接入需要在游戏Application启动的时候初始化一些东西，所以就有这个类。 这个类是可选的，没有特殊需求可以不加
 */
public class ChannelApplication extends Application {

}
