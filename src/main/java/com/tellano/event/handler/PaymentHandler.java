/*
 * Turns a PaymentEvent into one of five callbacks after closing the progress dialog. As a
 * once-handler it is unregistered after its first payment event, so each instance serves a single
 * payment request.
 */
package com.tellano.event.handler;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.Handle;
import com.tellano.event.PaymentEvent;

public abstract class PaymentHandler implements OnceEventHandler {

	@Handle(PaymentEvent.class)
	private void onPayment(PaymentEvent event) {
		TellanoController.getInstance().closeProgressDialog();
		// A result outside 0 to 4 still closes the dialog but calls no callback.
		switch (event.getResult()) {
		case 0: // 支付成功
			onPaymentSuccess(event);
			break;
		case 1: // 用户取消
			onUserCancel();
			break;
		case 2: // 服务器错误
			onServerError();
			break;
		case 3: // 支付失败
			onPaymentFailed();
			break;
		case 4: // 登录令牌失效
			onUserTokenUnavailable();
			break;
		}
	}

	protected abstract void onPaymentSuccess(PaymentEvent event);

	protected abstract void onPaymentFailed();

	protected abstract void onServerError();

	protected abstract void onUserCancel();

	protected abstract void onUserTokenUnavailable();

}
