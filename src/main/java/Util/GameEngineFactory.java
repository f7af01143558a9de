/*
 * Hands out one shared engine bridge: the first getInstance call creates it and stores it in the
 * static field, and later calls return that same object.
 */
package Util;

import android.util.Log;

import org.Obverel.Util.AppActivity;

/**
 * 新版使用工厂类分配不同的游戏引擎接口
 * 会读取gameEngineType字段，但目前始终使用Unity引擎接口
 * */
public class GameEngineFactory {
    public static GameEngineInterface instance;
    public static GameEngineInterface getInstance(){
        if(instance==null){
            // A failure in the build-config lookup is only printed, so creation still goes on
            // below.
            try {
                String.valueOf(RayUtils.getBuildConfig(AppActivity.ctx,"gameEngineType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("debug", "WarCells强制进入Unity引擎接口实例");
            instance= unity3dUtil.getInstance();
        }
        return instance;
    }
}
