/*
 * Unchecked exception carrying an integer error code alongside the usual message and cause, plus
 * shared message texts for argument and service checks. Constructors taking an int set the code;
 * all others leave it at ERROR_NULL, so getCode returning 0 means no code was given. The ERR_MSG
 * strings are plain texts to pass as the detail message, and this class links none of them to a
 * code value.
 */
package com.brirolor.http;

public class TcException extends RuntimeException {
	
	/**
	 * Zero doubles as the default, so an exception built without a code cannot be told apart from
	 * one given ERROR_NULL.
	 */
	public static final int ERROR_NULL = 0;
	public static final int ERROR_CONNECT = 1;  //网络连接错误
	public static final int ERROR_FORMAT = 2;
	public static final int ERROR_UNKNOW = -1;  //未知错误
	/**
	 * Server-side failures use the 70000 range, keeping them apart from the local codes -1 to 2.
	 */
	public static final int ERROR_RESPONSE_FAIL = 70000;  //服务端响应失败
	public static final int ERROR_RESPONSE_NULL = 70001;  //服务端响应 null
	public static final int ERROR_RESPONSE_BODY_NULL = 70002;  //服务端协议body null

	/**
	 * Each message names the input or component that was missing or invalid; ERR_MSG_ROOM_ID_NULL
	 * and ERR_MSG_ROOMID_NULL carry identical text, so the message alone cannot show which
	 * constant was used.
	 */
	public static final String ERR_MSG_TOKEN_NULL = "Token is null!";
	public static final String ERR_MSG_MAP_TOKEN_NULL = "ParamsMap does not contain Token!";
	public static final String ERR_MSG_AFFICHE_ID_NULL = "AfficheId is null!";
	public static final String ERR_MSG_AREA_ID_NULL = "AreaId is null!";
	public static final String ERR_MSG_COMMUNITY_ID_NULL = "CommunityId is null!";
	public static final String ERR_MSG_COMMUNITY_STRUCT_ID_NULL = "CommunityStructId is null!";
	public static final String ERR_MSG_PARENT_ID_NULL = "ParentId is null!";
	public static final String ERR_MSG_ROOM_ID_NULL = "RoomId is null!";
	public static final String ERR_MSG_USER_ID_NULL = "UserId is null!";
	public static final String ERR_MSG_DOOR_ID_NULL = "DoorId is null!";
	public static final String ERR_MSG_RESPONSE_NULL = "Response is null!";
	public static final String ERR_MSG_RESPONSE_BODY_NULL = "Response's body is null!";
	public static final String ERR_MSG_HTTP_CLIENT_NULL = "HttpClient is null!";
	public static final String ERR_MSG_MOBILE_NULL = "Account/Mobile is null!";
	public static final String ERR_MSG_IDENTITY_TYPE_INVALID = "IdentityType is invalid!";
	public static final String ERR_MSG_ACCOUNT_MALFPRMED = "Account is malformed!";
	public static final String ERR_MSG_MOBILE_MALFPRMED = "Parameters 'mobile' is malformed!";
	public static final String ERR_MSG_IDENTITY_NUM_NULL = "IdentityNo is null!";
	public static final String ERR_MSG_DEF_ROOM_NULL = "DefaultRoomId is null!";
	public static final String ERR_MSG_CLOUD_CALL_CONFIG_NULL = "CloudCall config is null!";
	public static final String ERR_MSG_CLOUD_CALL_NOT_FOUND = "Can't found the CloudCall library!";
	public static final String ERR_MSG_SMS_CODE_NULL = "VerificationCode is null!";
	public static final String ERR_MSG_PWD_NULL = "Pwd is null!";
	public static final String ERR_MSG_NEW_PWD_NULL = "NewPwd is null!";
	public static final String ERR_MSG_OLD_PWD_NULL = "OldPwd is null!";
	public static final String ERR_MSG_PARAM_NULL = "Param is null!";
	public static final String ERR_MSG_MAP_NULL = "ParamsMap is null!";
	public static final String ERR_MSG_ROOMID_NULL = "RoomId is null!";
	public static final String ERR_MSG_PUSH_ID_NULL = "PushId is null!";
	public static final String ERR_MSG_PRI_URL_NULL = "PrivateUrl is null!";
	public static final String ERR_MSG_PUBLISH_MSG_NULL = "PublishMsg is null!";
	public static final String ERR_MSG_UPDATE_HOUSE_NULL = "UpdateHouse is null!";
	public static final String ERR_MSG_UPDATE_HOUSE_PARAMS_NULL = "The number of UpdateHouse's params is 0!";
	public static final String ERR_MSG_SMART_ENTRY_2k3k_SERVICE_NULL = "SmartEntry2k3kService is null!";
	public static final String ERR_MSG_PUBLIC_SERVICE_NULL = "PublicService is null!";
	public static final String ERR_MSG_SMART_ENTRY_SERVICE_NULL = "SmartEntryService is null!";
	public static final String ERR_MSG_SMART_ENTRY_URL_NULL = "SmartEntryUrl is null!";
	public static final String ERR_MSG_SMART_ENTRY_2k3k_URL_NULL = "SmartEntry2k3kUrl is null!";
	
	/**
	 * Not final, but there is no setter, so it is fixed once a constructor returns.
	 */
	private int code = ERROR_NULL;
	
	public TcException() {
		super();
	}
	public TcException(int code) {
		super();
		this.code = code;
	}
	public TcException(String detailMessage) {
		super(detailMessage);
	}
	public TcException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	public TcException(Throwable throwable) {
		super(throwable);
	}
	/**
	 * Only constructor that sets both a code and a message; none takes a code together with a
	 * cause.
	 */
	public TcException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	/**
	 * Returns ERROR_NULL (0) unless a code-taking constructor was used, e.g. new
	 * TcException(ERROR_CONNECT) gives 1.
	 */
	public int getCode(){
		return this.code;
	}
}
