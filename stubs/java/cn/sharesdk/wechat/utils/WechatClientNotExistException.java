// Stand-in for ShareSDK's (Mob) "no WeChat client installed" error, which no registry serves.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
