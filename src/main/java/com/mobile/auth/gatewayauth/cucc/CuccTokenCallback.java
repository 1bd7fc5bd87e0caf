package com.mobile.auth.gatewayauth.cucc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.manager.PreLoginStore;
import com.mobile.auth.gatewayauth.manager.ReportManager;
import com.mobile.auth.gatewayauth.model.CUCCTokenRB;
import com.mobile.auth.gatewayauth.model.VaildRequest;
import com.mobile.auth.gatewayauth.utils.DeviceUtils;
import com.mobile.auth.gatewayauth.utils.Logger2;
import com.mobile.auth.gatewayauth.utils.RequestSigner;
import com.mobile.auth.gatewayauth.utils.TimeUtils;
import com.mobile.auth.gatewayauth.utils.ValidDataUtils;
import com.unicom.xiaowo.login.a.b;
import com.unicom.xiaowo.login.a_2;

import java.util.HashMap;

/**
 * Turns the vendor helper's JSON result string into the owner's outcome, reading and writing only
 * fields of the shared CuccAuth. The string is parsed into CUCCTokenRB and must carry result code
 * 0 and data. The owner's loginType then picks which values are copied. With an access token,
 * timing is reported and a signed, encoded validation request goes to handleResponse. Otherwise
 * the phone and pre-login code are reported and either stored as pre-login data or passed to
 * onSuccess.
 */
final class CuccTokenCallback implements a_2 {
	final CuccAuth owner;

	CuccTokenCallback(CuccAuth owner) {
		this.owner = owner;
	}

	@Override
	public final void a(String result) {
		// With no listener, nothing is parsed, reported or forwarded.
		if (this.owner.resultListener == null) {
			Logger2.log("cucc：mTokenListener is null return!");
			return;
		}

		Logger2.log("cucc：getAccessCode");
		CUCCTokenRB tokenResult = null;
		try {
			// A null or empty string, or a parse exception, leaves tokenResult null, which ends in
			// the JSON-failure branch at the bottom.
			if (!TextUtils.isEmpty(result)) {
				tokenResult = JSON.parseObject(result, CUCCTokenRB.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tokenResult != null) {
			if ((tokenResult == null) || (tokenResult.getResultCode() != 0) || (tokenResult.getResultData() == null)) {
				this.owner.onFailure(result, tokenResult.getResultCode() + "",
						"获得的手机授权码失败：" + result);

				return;
			}
			// Types 3 and 1 fill accessToken; 2, 4 and 5 fill mobile and preLoginAccessCode; any
			// other value fails. accessToken is not cleared, so for 2, 4 and 5 the next check sees
			// whatever token the owner already held.
			int gid = this.owner.loginType;
			if (gid == 3) {
				this.owner.accessToken = tokenResult.getResultData().getAccess_token();
			} else if (gid == 1) {
				this.owner.accessToken = tokenResult.getResultData().getAccessCode();
			} else if (gid == 2) {
				this.owner.mobile = tokenResult.getResultData().getMobile();
				this.owner.preLoginAccessCode = tokenResult.getResultData().getAccessCode();
			} else if ((gid == 4) || (5 == gid)) {
				this.owner.mobile = tokenResult.getResultData().getMobile();
				this.owner.preLoginAccessCode = tokenResult.getResultData().getAccessCode();
			} else {
				this.owner.onFailure(result, "", "获得的手机授权码失败：" + result);
				return;
			}

			if (!TextUtils.isEmpty(this.owner.accessToken)) {
				this.owner.reportStruct.setEndTime(TimeUtils.getCurrentTime());
				// Elapsed time is now minus the parsed start time; for example, a start of 1000 ms
				// and a current time of 1450 ms give "450".
				this.owner.reportStruct.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils.parseTime(this.owner.reportStruct
						.getStartTime())));
				this.owner.reportStruct.setSuccess(true);
				ReportManager.getInstance(this.owner.context).report(this.owner.reportStruct, this.owner.accessToken, this.owner.vendorKey);

				VaildRequest request = new VaildRequest();
				request.setAccessCode(this.owner.accessToken);
				request.setCsrf(this.owner.csrf);
				request.setDeviceType(DeviceUtils.getDeviceType());
				request.setOsType("android");
				request.setVendorKey(this.owner.vendorKey);

				try {
					String str = RequestSigner.sign(this.owner.context, RequestSigner.getKey(), request);
					String encoded = b.a(str.getBytes("UTF-8"));
					this.owner.handleResponse(encoded);
				} catch (Exception e) {
					// A signing or encoding exception is only printed, so no success or failure
					// callback follows from it.
					e.printStackTrace();
				}
			} else {
				// Both values must be present; type 2 needs them too, though it then only reaches
				// onSuccess.
				if ((TextUtils.isEmpty(this.owner.mobile)) || (TextUtils.isEmpty(this.owner.preLoginAccessCode))) {
					this.owner.onFailure(result, "" + tokenResult.getResultCode(), "获得的手机授权码失败：" + result);
					return;
				}

				this.owner.reportStruct.setEndTime(TimeUtils.getCurrentTime());
				this.owner.reportStruct.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils.parseTime(this.owner.reportStruct
						.getStartTime())));
				this.owner.reportStruct.setSuccess(true);
				ReportManager.getInstance(this.owner.context).report(this.owner.reportStruct, this.owner.accessToken, this.owner.vendorKey);

				// pre-login types keep the phone and access code for later use
				if ((gid == 4) || (5 == gid)) {
					if (this.owner.preLoginParams == null) {
						// Created only when absent; the four keys below are overwritten on each
						// pre-login.
						this.owner.preLoginParams = new HashMap(4);
					}

					this.owner.preLoginParams.put("preLoginAccesscode", this.owner.preLoginAccessCode);
					this.owner.preLoginParams.put("preLoginPhone", this.owner.mobile);
					// Expiry is ten minutes ahead: at 1,000,000 ms it stores 1,600,000.
					this.owner.preLoginParams.put("preLoginExpiredTime", Long.valueOf(System.currentTimeMillis() + 600000L));
					this.owner.preLoginParams.put("preLoginValidData", ValidDataUtils.getValidData());
					PreLoginStore.save(this.owner.context);

					// Type 4 reports success to the pre-login listener with the vendor name; type
					// 5 instead shows the agreement screen with the phone number and a fixed terms
					// title and page.
					if (4 == gid) {
						this.owner.preLoginListener.onTokenSuccess("CUCC");
					} else if (5 == gid) {
						this.owner.showAgreement(this.owner.mobile, "《联通统一认证服务条款》", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
					}

				} else {
					this.owner.onSuccess(this.owner.vendorKey);
				}
			}
		} else {
			this.owner.onFailure(result, "",
					"获得的手机授权码失败，json解析失败：" + result);
		}
	}
}
