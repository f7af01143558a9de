/*
 * Cocos2d bridge kept as its own lazily created singleton. Registration stores a numeric listener
 * id, but CmdResult only prints a fixed marker and callLuaFunctionWithString does nothing.
 */
package Util;

import android.app.Activity;

/**
 * 新版使用工厂类分配不同的游戏引擎接口
 * */
public class cocos2dUtil extends GameEngineInterface{
    public static cocos2dUtil instance;
    /**
     * Holds -1 until resigterFunc stores a parsed id.
     */
    private static int listenLuaFuncId=-1;
    public static cocos2dUtil getInstance(){
        if(instance==null){
            instance=new cocos2dUtil();
        }
        return instance;
    }

    @Override
    public void CmdResult(Activity activity, String cmd, String code, String info) {
        print("============xyz===========1111");
    }

    @Override
    public void callLuaFunctionWithString(String funcId,String which){
    }

    @Override
    public void resigterFunc(String functionName_listen) {
        // A non-numeric argument throws NumberFormatException out of this method; "12" stores 12.
        listenLuaFuncId=Integer.parseInt(functionName_listen);
    }


}
