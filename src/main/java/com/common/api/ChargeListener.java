package com.common.api;

/**
 * 计费回调函数
 */
public interface ChargeListener {
    /**
     * The code passed to onComplete is one of these values.
     */
    public static final int RESULT_OK = 0; // 计费成功
    public static final int RESULT_FAIL = 1; // 计费失败
    public static final int RESULT_FAIL_UNINIT = 2; // 未初始化，无法计费
    public static final int RESULT_FAIL_NOSIM = 3; //没有sim卡，无法计费
    public static final int RESULT_FAIL_CANCEL = 4; //用户取消操作，无法计费


    /**
     * iShowButton takes one of these values.
     */
    public static final int NO_BUTTON = 0;//没有按钮
    public static final int ONE_BUTTON = 1;//一个OK按钮
    public static final int TWO_BUTTON = 2;//两个按钮，一个OK按钮，一个取消按钮

    /**
     * 计费回调方法
     *
     * @param code 消息编码
     * @param msg 消息内容
     */
    public void onComplete(int code, String msg,int iShowButton);
}
