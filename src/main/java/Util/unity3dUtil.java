/*
 * Sends results and messages into Unity by calling UnityPlayer.UnitySendMessage(class, method,
 * text) through reflection. resigterFunc must run first: it parses a JSON object with
 * listenFunctionName and listenClassName into the shared static fields. CmdResult always targets
 * those fields, and callLuaFunctionWithString falls back to them when its funcId has no listener
 * of its own.
 */
package Util;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版使用工厂类分配不同的游戏引擎接口
 * */
public class unity3dUtil extends GameEngineInterface {
    public static unity3dUtil instance;
    public static unity3dUtil getInstance(){
        if(instance==null){
            instance=new unity3dUtil();
        }
        return instance;
    }
    /**
     * Both fields stay empty until resigterFunc succeeds.
     */
    public static String funcName="";
    public static String className="";

    /**
     * @param info  放入回传JSON的data字段，JSON共三个字段 cmd  code  data
     */
    @Override
    public void CmdResult(Activity activity, String cmd, String code, String info) {
        print("GameEngineInterface基类CmdResult是：cmd："+cmd+" code："+code+" info："+info);
        unity3dCmdResult(activity, cmd, code, info);
    }

    @Override
    public void callLuaFunctionWithString(String funcId, String which){
        String listenerClass=className;
        String listener=funcName;
        try {
            // funcId is JSON carrying listenFunctionName and listenClassName. If it is not (an
            // alert's numeric id), the listener registered by resigterFunc receives the message.
            JSONObject jsonObject=new JSONObject(funcId);
            // If listenFunctionName parses but listenClassName is missing, the message goes to the
            // JSON's function name on the registered class.
            listener= jsonObject.getString("listenFunctionName");
            listenerClass=  jsonObject.getString("listenClassName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try{
            // This runs on every call, before each send.
            System.loadLibrary("unity");
            // Any failure of the reflective call is only printed, so the caller gets no error.
            RayUtils.invokeStaticMethod("com.unity3d.player.UnityPlayer","UnitySendMessage",new Class[]{String.class, String.class, String.class},listenerClass, listener, which);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void resigterFunc(String jsonInfo){
        //init listener
        try {
            // On malformed JSON the old listener is kept; if only listenClassName is missing,
            // funcName is already updated while className keeps its previous value.
            JSONObject jsonObject=new JSONObject(jsonInfo);
            funcName=jsonObject.getString("listenFunctionName");
            className=jsonObject.getString("listenClassName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unity3dCmdResult(Activity activity, String cmd, String code, String info) {
        // The object is created before any put, so it is never null at the send below.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // For example, cmd "login", code "0" and info "ok" give an object with data "ok", cmd
            // "login" and code "0".
            jsonObject.put("data",info);
            jsonObject.put("cmd",cmd);
            jsonObject.put("code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        print("======>调用客户端监听函数<======："+jsonObject);
        try{
            // The target is always the listener registered last, never one chosen per call.
            RayUtils.invokeStaticMethod("com.unity3d.player.UnityPlayer","UnitySendMessage",new Class[]{String.class, String.class, String.class},className, funcName, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
