/*
 * Sends the app's API calls. request maps each ReqAPI tag to a server path under HTTP_PRIX and
 * issues a GET or POST through the inherited httpClient, using the tag's ordinal as its
 * identifier. Every callback then passes through printLogHandler, which logs each event and
 * forwards it to the handler saved by the last request call. That handler also watches JSON
 * replies for a login-required message, remembers the failing tag and resends the saved request
 * once a LOGIN reply succeeds. request_code, loginTimes and the saved handler, tag and params
 * belong to each instance, isRequesting is shared by all, and download bypasses this interception.
 */
package com.galberio.obmeria.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmeria.activity.LoginActivity;
import com.obmeria.club.R;
import com.galberio.easyandroid.FFActivity;
import com.galberio.easyandroid.FFApplication;
import com.galberio.easyandroid.helpers.BaseHttpHelper;
import com.galberio.easyandroid.http.FFHttpRespHandler;
import com.galberio.easyandroid.http.FFRequestParams;
import com.galberio.easyandroid.http.FFStringRespHandler;
import com.galberio.easyandroid.log.FFLogger;
import com.galberio.easyandroid.util.FFStringUtil;
import com.galberio.easyandroid.views.CustomToast;

import org.json.JSONObject;

public class HttpHelper extends BaseHttpHelper {

	/**
	 * Each value's ordinal is the int tag handed to httpClient and echoed back in the callbacks,
	 * which compare it with LOGIN.ordinal(). The values run from LOGIN at 0 to CHECKVERIFY at 92,
	 * which keeps every real tag clear of the sentinel 100 held in request_code.
	 */
	public static enum ReqAPI { // 顺序决定请求标识（ordinal），不可随意调整
		LOGIN, // 登陆
		REGISTER1, // 注册第一步
		REGISTERONE, // 注册第一步
		REGISTER, // 注册第二步
		GETSMSCODE, // 获取系统验证码
		GETREGION, //获取地区
		GETPROFESSION, //获取行业
		GETDUTY, //获取职务
		GETPROPERTY, //获取性质
		GETRECOMMOND, //获取推荐人
		CHECKUSER, //判断用户账号是否存在
		SENDMAIL, //发送邮箱验证
		RESETPWD,  // 处理找回密码请求
		ACTIVERANK, // 活跃度排行榜
		GETUSERINFO, //获取个人信息
		EDITUSER, //编辑个人信息
		GETMYPROJECT, // 获取我的项目列表
		PROJECTDETAILS, // 查看项目详情
		GETKIND, // 获取项目类别
		COMMITPROJECT, // 发布项目
		DELPROJECT, // 删除我发布的项目
		SUPPORTPROJECT, // 支持项目
		TOPPROJECT, // 项目置顶
		EDITPROJECT, // 修改项目
		GETSHARE, // 获取用户的分享列表
		COMMITSHARE, // 发布分享文章
		PRISE, // 赞
		GETPRISELIST, //获取点赞列表
		DELSHARE, // 删除分享文章
		GETHELP, // 获取互助
		GETHELPDETAIL, // 获取单条互助内容
		COMMITHELP, // 发布求助
		EDITHELP, // 修改求助
		PUSH, // 求助推送 
		GETORDERLIST, //获取互助预约列表
		GETDEAL, // 获取交易
		GETCOLLECT, // 获取收藏
		GETCARE, // 获取关注
		MODSUBSCRIBE, //修改订阅
		GETSUBSCRIBETYPE, //获取订阅类别
		GETMESSAGE, //获取站内信
		GETORDER, //获取预约列表
		GETORDERSERVICE, //获取预约服务
		GETBLACKLIST, //获取黑名单
		SUGGESTFROMME, //获取我发起的投诉建议列表
		SUGGESTTOME, //获取我收到的投诉列表
		SUGGESTBYME, //获取我的建议列表
		SUGGESTFROMMEDETAIL, //获取我发起的投诉建议
		SUGGESTTOMEDETAIL, //获取我收到的投诉
		SUGGESTBYMEDETAIL, //获取我的建议详情
		GETSEARCH, //搜索
		GETBROWSE, //获取浏览记录
		GETMESSAGEDETAIL, //获取站内信详情
		GETPROJECT, //项目库项目列表
		GETPROJECTETAIL, // 项目库项目详情
		GETARTICLE, //获取新闻列表
		GETARTICLEDETAIL, //获取新闻详情
		GETPUBLICHELP, //获取公共平台互助信息
		HOME, //主界面信息
		SEARCHPROJECT, // 搜索项目库项目
		SEARCHMEMBER, // 搜索平台成员
		ORDERARTICLE, //预约新闻
		ORDERACTIVITY, //预约活动
		ORDERHELP, //预约求助
		DELORDER, //删除、修改订单状态
		COLLECTPROJECT, //收藏项目
		DELETECOLLECT, //删除收藏
		GETCONTACT, //获取联系人
		GETUSER, //获取用户信息
		GETUSERDETAIL, //获取用户详情信息
		GETCOMPANY, //获取机构详情信息
		GETUSERPROJECT, //获取用户发布的项目列表
		GETUSERPHELP, //获取用户发布的互助信息
		FOCUSCANCEL, //取消关注
		FOCUSON, //关注
		PROJECTOFFER, //提供项目信息
		GETNOTICELIST, //获取通知列表
		COMMITDEAL, //提交交易
		DELDEAL, //删除交易
		COMPLAIN, //投诉
		SUGGEST, //建议
		GETREQUEST, //请求
		CONFIRMREQUEST, //确认请求
		GETDELVIEW, //获取交易联系电话
		NEWACTIVITY, //获取最新活动
		DEALORDER, //修改订单状态
		GETPROTOCOL, //获取平台服务协议
		GETMENU, //获取首页Icon
		EDITUSERPIC, // 修改用户头像
		USERCERT, //个人认证
		COMPANYCERT, //机构认证
		GETVERIFY, //获取验证
		CHECKVERIFY, //检测验证
	}

	/**
	 * request picks which path chain to search by this value: GET tags and POST tags are looked up
	 * in separate chains, and only those two types reach httpClient.
	 */
	public static enum ReqType {
		PUT, GET, POST, DOWNLOAD, DELETE
	}

	/**
	 * Receiver of forwarded callbacks. request replaces it only while request_code is 100, so a
	 * request call must have set it before printLogHandler can forward anything.
	 */
	private FFHttpRespHandler handler;
	/**
	 * Static, so shared by every HttpHelper. It is set in onStart and cleared in onFinish, and
	 * while it is set the no-network toast in request is suppressed.
	 */
	private static boolean isRequesting = false;
	/**
	 * Params and tag of the last request made while no login was pending; onSuccess resends these
	 * after a successful LOGIN reply.
	 */
	private FFRequestParams request_params;
	private ReqAPI request_tag;
	/**
	 * Holds either the sentinel 100 (no paused request) or the ordinal of the request that got a
	 * login-required reply. While it is not 100, request leaves the saved handler, tag and params
	 * alone, and LOGIN callbacks are withheld from the handler.
	 */
	private int request_code = 100; // 第一次登陆成功之前，手动登陆成功后的请求码

	private static final String HTTP_PRIX_REL = "https://server.example/shouxijie/";
	private static final String HTTP_PRIX_DEV = "http://192.168.2.104/shouxijie/";
	/**
	 * Chosen once, when the class is first loaded, from the boolean isDevMode in config 1, which
	 * defaults to false when absent. Changing the setting later does not change the prefix for the
	 * running process.
	 */
	public static final String HTTP_PRIX = (FFApplication.getApplication()
			.getConfig(1).getBoolean("isDevMode", false) ? HTTP_PRIX_DEV
			: HTTP_PRIX_REL);

	/**
	 * The inherited context is used here for the network check and toasts, and on repeated
	 * login-required replies it is cast to FFActivity.
	 */
	public HttpHelper(Context context) {
		super(context);

	}

	/**
	 * Shorthand overloads: a missing type means GET and missing params means a new empty
	 * FFRequestParams. All of them end in the four-argument request.
	 */
	public void request(ReqAPI tag, FFHttpRespHandler handler) {
		request(tag, ReqType.GET, new FFRequestParams(), handler);
	}

	public void request(ReqAPI tag, ReqType reqType,
			FFHttpRespHandler handler) {
		request(tag, reqType, new FFRequestParams(), handler);
	}

	public void request(ReqAPI tag, FFRequestParams params,
			FFHttpRespHandler handler) {
		request(tag, ReqType.GET, params, handler);
	}

	/**
	 * Counts login-required replies seen since the last resend. It is reset only when a LOGIN
	 * reply succeeds while a request is paused.
	 */
	private int loginTimes = 0;

	/**
	 * Sends nothing when there is no active network, at most showing a toast. Otherwise it builds
	 * url as HTTP_PRIX plus the path found for the tag in the chosen type's chain. For example,
	 * GET with GETPROJECT goes to HTTP_PRIX + index.php/api/project/index with tag 53.
	 */
	public void request(ReqAPI tag, ReqType reqType, FFRequestParams params,
			FFHttpRespHandler handler) {
		if (isNetWorkAvailable(context)) {
			// When a login is pending, this call's handler, tag and params are not saved, so its
			// callbacks reach the handler of the paused request.
			if (request_code == 100) { // 第一登陆之前才可以向界面发送请求结果
				this.handler = handler;
				request_tag = tag;
				request_params = params;
			}

			String url = HTTP_PRIX;
			// GET tags are matched against this chain. DELORDER and DEALORDER resolve to the same
			// path and differ only in the tag the callbacks see.
			if (reqType == ReqType.GET) {
				if (tag == ReqAPI.LOGIN) {
					url += "index.php/api/Index/login";
				} else if (tag == ReqAPI.REGISTER1) {
					url += "index.php/api/Index/register1";
				} else if (tag == ReqAPI.REGISTERONE) {
					url += "index.php/api/index/register_one";
				} else if (tag == ReqAPI.REGISTER) {
					url += "index.php/api/Index/register";
				} else if (tag == ReqAPI.GETSMSCODE) {
					url += "index.php/api/Index/getSmsCode1";
				} else if (tag == ReqAPI.GETREGION) {
					url += "index.php/api/Index/get_region";
				} else if (tag == ReqAPI.GETPROFESSION) {
					url += "index.php/api/public/trade";
				} else if (tag == ReqAPI.GETDUTY) {
					url += "index.php/api/index/get_job";
				} else if (tag == ReqAPI.GETPROPERTY) {
					url += "index.php/api/public/property";
				} else if (tag == ReqAPI.GETRECOMMOND) {
					url += "index.php/api/Index/get_name";
				} else if (tag == ReqAPI.CHECKUSER) {
					url += "index.php/api/Index/find_pwd";
				} else if (tag == ReqAPI.SENDMAIL) {
					url += "index.php/api/Index/find_pwd_email";
				} else if (tag == ReqAPI.RESETPWD) {
					url += "index.php/api/Index/setPwd";
				} else if (tag == ReqAPI.ACTIVERANK) {
					url += "index.php/api/index/activeness";
				} else if (tag == ReqAPI.GETUSERINFO) {
					url += "index.php/api/user/index";
				} else if (tag == ReqAPI.EDITUSER) {
					url += "index.php/api/user/info";
				} else if (tag == ReqAPI.GETMYPROJECT) {
					url += "index.php/api/User/project";
				} else if (tag == ReqAPI.PROJECTDETAILS) {
					url += "index.php/api/User/project_show";
				} else if (tag == ReqAPI.GETKIND) {
					url += "index.php/api/Index/get_category";
				} else if (tag == ReqAPI.DELPROJECT) {
					url += "index.php/api/User/project_del";
				} else if (tag == ReqAPI.SUPPORTPROJECT) {
					url += "index.php/api/User/project_apply";
				} else if (tag == ReqAPI.TOPPROJECT) {
					url += "index.php/api/User/project_top";
				} else if (tag == ReqAPI.GETSHARE) {
					url += "index.php/api/User/share";
				} else if (tag == ReqAPI.PRISE) {
					url += "index.php/api/Article/praise";
				} else if (tag == ReqAPI.GETPRISELIST) {
					url += "index.php/api/User/praise";
				} else if (tag == ReqAPI.DELSHARE) {
					url += "index.php/api/User/share_del";
				} else if (tag == ReqAPI.GETHELP) {
					url += "index.php/api/User/product";
				} else if (tag == ReqAPI.GETHELPDETAIL) {
					url += "index.php/api/MutualCenter/detail";
				} else if (tag == ReqAPI.EDITHELP) {
					url += "index.php/api/User/product_edit";
				} else if (tag == ReqAPI.PUSH) {
					url += "index.php/api/User/rush";
				} else if (tag == ReqAPI.GETORDER) {
					url += "index.php/api/User/order";
				} else if (tag == ReqAPI.GETDEAL) {
					url += "index.php/api/User/business";
				} else if (tag == ReqAPI.GETCOLLECT) {
					url += "index.php/api/User/collect";
				} else if (tag == ReqAPI.GETCARE) {
					url += "index.php/api/User/pay_close";
				} else if (tag == ReqAPI.MODSUBSCRIBE) {
					url += "index.php/api/user/subscription_mine";
				} else if (tag == ReqAPI.GETSUBSCRIBETYPE) {
					url += "index.php/api/user/subscription";
				} else if (tag == ReqAPI.GETMESSAGE) {
					url += "index.php/api/user/letter";
				} else if (tag == ReqAPI.GETORDERLIST) {
					url += "index.php/api/User/product_order";
				} else if (tag == ReqAPI.GETORDERSERVICE) {
					url += "index.php/api/User/order_pro";
				} else if (tag == ReqAPI.GETBLACKLIST) {
					url += "index.php/api/index/blacklist";
				} else if (tag == ReqAPI.SUGGESTFROMME) {
					url += "index.php/api/user/mycomplain";
				} else if (tag == ReqAPI.SUGGESTBYME) {
					url += "index.php/api/user/myadvise";
				} else if (tag == ReqAPI.SUGGESTTOME) {
					url += "index.php/api/user/mycomplained";
				} else if (tag == ReqAPI.SUGGESTFROMMEDETAIL) {
					url += "index.php/api/user/mycomplain_detail";
				} else if (tag == ReqAPI.SUGGESTBYMEDETAIL) {
					url += "index.php/api/user/myadvise_detail";
				} else if (tag == ReqAPI.SUGGESTTOMEDETAIL) {
					url += "index.php/api/user/mycomplained_detail";
				} else if (tag == ReqAPI.GETSEARCH) {
					url += "";
				} else if (tag == ReqAPI.GETBROWSE) {
					url += "";
				} else if (tag == ReqAPI.GETMESSAGEDETAIL) {
					url += "index.php/api/user/letter_detail";
				} else if (tag == ReqAPI.GETPROJECT) {
					url += "index.php/api/project/index";
				} else if (tag == ReqAPI.GETPROJECTETAIL) {
					url += "index.php/api/Project/details";
				} else if (tag == ReqAPI.GETARTICLE) {
					url += "index.php/api/Article/lists";
				} else if (tag == ReqAPI.GETARTICLEDETAIL) {
					url += "index.php/api/Article/detail";
				} else if (tag == ReqAPI.GETPUBLICHELP) {
					url += "index.php/api/MutualCenter/lists";
				} else if (tag == ReqAPI.HOME) {
					url += "index.php/api/index/home";
				} else if (tag == ReqAPI.SEARCHPROJECT) {
					url += "index.php/api/index/search_pro";
				} else if (tag == ReqAPI.SEARCHMEMBER) {
					url += "index.php/api/index/search_member";
				} else if (tag == ReqAPI.ORDERARTICLE) {
					url += "index.php/api/Article/order";
				} else if (tag == ReqAPI.ORDERACTIVITY) {
					url += "index.php/api/Article/activity";
				} else if (tag == ReqAPI.ORDERHELP) {
					url += "index.php/api/MutualCenter/order";
				} else if (tag == ReqAPI.DELORDER) {
					url += "index.php/api/user/status";
				} else if (tag == ReqAPI.COLLECTPROJECT) {
					url += "index.php/api/Project/collect";
				} else if (tag == ReqAPI.DELETECOLLECT) {
					url += "index.php/api/User/collect_del";
				} else if (tag == ReqAPI.GETCONTACT) {
					url += "index.php/api/Project/business";
				}else if (tag == ReqAPI.GETUSER) {
					url += "index.php/api/space/index";
				}else if (tag == ReqAPI.GETUSERDETAIL) {
					url += "index.php/api/space/introduction";
				}else if (tag == ReqAPI.GETCOMPANY) {
					url += "index.php/api/space/company";
				}else if (tag == ReqAPI.GETUSERPROJECT) {
					url += "index.php/api/space/project";
				}else if (tag == ReqAPI.GETUSERPHELP) {
					url += "index.php/api/space/product";
				}else if (tag == ReqAPI.FOCUSCANCEL) {
					url += "index.php/api/user/focus_cancle";
				}else if (tag == ReqAPI.FOCUSON) {
					url += "index.php/api/space/focus";
				} else if(tag == ReqAPI.PROJECTOFFER){
					url += "index.php/api/Project/tui";
				}else if(tag == ReqAPI.GETNOTICELIST){
					url += "index.php/api/user/get_notice";
				} else if(tag == ReqAPI.COMMITDEAL){
					url += "index.php/api/user/business_apply";
				}else if(tag == ReqAPI.DELDEAL){
					url += "index.php/api/user/business_del";
				}else if(tag == ReqAPI.COMPLAIN){
					url += "index.php/api/user/tousu";
				}else if(tag == ReqAPI.SUGGEST){
					url += "index.php/api/user/jianyi";
				}else if(tag == ReqAPI.GETREQUEST){
					url += "index.php/api/user/qu1";
				}else if(tag == ReqAPI.CONFIRMREQUEST){
					url += "index.php/api/user/qu";
				}else if(tag == ReqAPI.GETDELVIEW){
					url += "index.php/api/user/business_tel";
				}else if(tag == ReqAPI.NEWACTIVITY){
					url += "index.php/api/article/newact";
				}else if(tag == ReqAPI.DEALORDER){
					url += "index.php/api/user/status";
				}else if(tag == ReqAPI.GETPROTOCOL){
					url += "index.php/api/article/lists/category/protocol.html";
				}else if(tag == ReqAPI.GETMENU){
					url += "index.php/api/Home/get_menu";
				}else if(tag == ReqAPI.GETVERIFY){
					url += "index.php/api/index/get_verify";
				}else if(tag == ReqAPI.CHECKVERIFY){
					url += "index.php/api/index/check_verify";
				}
				
				// tag.ordinal() becomes the int that printLogHandler receives. Responses go
				// through printLogHandler, not straight to the caller's handler.
				httpClient.get(context, tag.ordinal(), url, params,
						printLogHandler);
			} else if (reqType == ReqType.POST) {
				// POST carries avatar, certification and the add or edit submissions; none of
				// these tags has a path in the GET chain.
				if (tag == ReqAPI.EDITUSERPIC) {
					url += "index.php/api/user/avatar";
				}else if(tag == ReqAPI.USERCERT){
					url += "index.php/api/user/certification_person";
				}else if(tag == ReqAPI.COMPANYCERT){
					url += "index.php/api/user/certification_company";
				}else if (tag == ReqAPI.COMMITHELP) {
					url += "index.php/api/User/product_add";
				}else if(tag == ReqAPI.COMMITSHARE){
					url += "index.php/api/User/share_add";
				} else if (tag == ReqAPI.COMMITPROJECT) {
					url += "index.php/api/User/project_add";
				}else if(tag == ReqAPI.EDITPROJECT){
					url += "index.php/api/User/project_edit";
				}
				
				httpClient.post(context, tag.ordinal(), url, params,
						printLogHandler);
			} else if (reqType == ReqType.PUT) {

			} else if (reqType == ReqType.DELETE) {

			}
		} else {
			// isRequesting is true while any request sits between onStart and onFinish, so the
			// toast appears only when nothing is in flight.
			if (!isRequesting) {
				CustomToast.toast(context, "请先连接网络");
			}
		}
	}

	// 判断网络是否连接
	public boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo(); // 获取网络连接管理的对象
		// getActiveNetworkInfo returns null when there is no default network, and that case counts
		// as unavailable.
		return networkInfo != null && networkInfo.isAvailable();
	}

	/**
	 * One callback object serves every GET and POST from this instance. Each event is forwarded
	 * only when the tag is not LOGIN or no request is paused, so a LOGIN made to recover a paused
	 * request stays hidden from the saved handler.
	 */
	private FFStringRespHandler printLogHandler = new FFStringRespHandler() {

		@Override
		public void onStart(int tag, String url) {
			// Set before the forwarding check, so even a withheld LOGIN start counts as in flight.
			isRequesting = true;
			if (tag != ReqAPI.LOGIN.ordinal()
					|| HttpHelper.this.request_code == 100) {
				FFLogger.d(this,
						"onstart request tag=" + tag + " request url=" + url);
				HttpHelper.this.handler.sendStartMsg(tag, url);
			}
		}

		@Override
		public void onFailure(Throwable error, int tag, String url) {
			// Failures are always logged, even when they are withheld from the handler.
			FFLogger.e(
					this,
					"onFailure request tag=" + tag + " request url=" + url
							+ "\n " + FFStringUtil.getErrorInfo(error));
			if (tag != ReqAPI.LOGIN.ordinal()
					|| HttpHelper.this.request_code == 100) {
				HttpHelper.this.handler.sendFailureMsg(error, tag, url);
			}
		}

		@Override
		public void onSuccess(String content, int tag, String url) {
			FFLogger.d(this, "onSuccess request tag=" + tag
					+ " request url =" + url + " content=" + content);
			try {
				// A reply that is not JSON, or lacks status or msg, throws here. The catch only
				// prints the error, and the content is still forwarded below as a success.
				JSONObject respObject = new JSONObject(content);
				int status = respObject.getInt("status");
				String msg = respObject.getString("msg");
				if (status == 0 && (msg.equals("请先登录！")
						|| msg.equals("账号不能为空!")) || msg.equals("请登录~")) { // 还没有登录，记录被暂停的请求
					// Remembering this tag makes a later successful LOGIN trigger the resend
					// branch.
					request_code = tag;
					loginTimes++;
					// The fourth such reply in a row (loginTimes 4) shows the toast and opens
					// LoginActivity. If context is not an FFActivity, the cast throws and the
					// catch below absorbs it.
					if (loginTimes > 3) { // 连续登录3次，还是不成功，则提示，重新确定用户的登录状态
						CustomToast.toast(context, "请先登录");
						((FFActivity) context).doActivity(
								LoginActivity.class.getName(), R.anim.push_in_left,
								R.anim.push_out_left);
					}
				} else if (status == 1 && tag == ReqAPI.LOGIN.ordinal()
						&& request_code != 100) { // 手动登陆成功，重发被暂停的请求
					request_code = 100;
					loginTimes = 0;
					request(request_tag, request_params, handler);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs whether or not parsing succeeded, so login-required replies are also forwarded
			// to the handler unless their tag is LOGIN.
			if (tag != ReqAPI.LOGIN.ordinal()
					|| HttpHelper.this.request_code == 100) {
				HttpHelper.this.handler.sendSuccessMsg(content, tag, url);
			}
		}

		@Override
		public void onFinish(int tag, String url) {
			// Cleared on every finish, including finishes of LOGIN requests whose callbacks are
			// withheld.
			isRequesting = false;
			FFLogger.d(this,
					"onfinish request tag=" + tag + " request url=" + url);
			if (tag != ReqAPI.LOGIN.ordinal()
					|| HttpHelper.this.request_code == 100) {
				HttpHelper.this.handler.sendFinishMsg(tag, url);
			}
		}
	};

	public void download(String apiSuffix, HttpHelper.ReqAPI tag,
			FFHttpRespHandler handler) {
		String apiUrl = apiSuffix;
		if (!apiUrl.startsWith("http://") && !apiUrl.startsWith("https://")) {
			apiUrl = HTTP_PRIX + apiUrl;
		}
		download(tag, apiUrl, handler);
	}

	/**
	 * Goes straight to httpClient with the caller's handler, with no network check, no saved state
	 * and no login interception by printLogHandler.
	 */
	public void download(ReqAPI tag, String fullUrl, FFHttpRespHandler handler) {
		httpClient.download(context, tag.ordinal(), fullUrl, handler);
	}
}
