/*
 * Base engine bridge whose methods only log through print. Engine-specific subclasses override
 * them to send results and messages to the game and to register a listener.
 */
package Util;

import android.app.Activity;

/**
 * 新版使用工厂类分配不同的游戏引擎接口
 * 各引擎的实现类继承这个类，并各自实现其接口
 * */
public class GameEngineInterface {

    public static GameEngineInterface instance;
    /**
     * Static methods are hidden, not overridden, so this call always yields a base instance, never
     * a subclass.
     */
    public static GameEngineInterface getInstance(){
        if(instance==null){
            instance=new GameEngineInterface();
        }
        return instance;
    }

    /**
     * Function:把结果回传到前端
     * @param activity 上下文
     * @param cmd
     * @param code
     * @param info
     */
    public void CmdResult(Activity activity,String cmd, String code, String info) {
        print("GameEngineInterface基类CmdResult是：cmd："+cmd+" code："+code+" info："+info);
    }
    public void callLuaFunctionWithString(String funcId, String which){
        print("callLuaFunctionWithString：funcId："+funcId+" which："+which);
    }
    /**
     * Every log line goes to standard output with a fixed prefix.
     */
    public void print(String info){
        System.out.println("======sdkLog======="+info);
    }
    /**
     * The base ignores the argument and only logs.
     */
    public void resigterFunc(String functionName_listen){
        print("GameEngineInterface 注册回调函数");
    }
}
