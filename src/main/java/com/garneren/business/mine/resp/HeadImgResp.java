package com.garneren.business.mine.resp;

/**
 * Answer of userHeadImg.
 */
public class HeadImgResp {
}
