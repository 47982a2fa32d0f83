package com.solrara.common.event;

public class SignEvent extends BaseEvent {

	//状态
	public boolean isSign=true;

	/**
	 * The isSign argument replaces the true default of isSign.
	 */
	public SignEvent(boolean isSign) {
		this.isSign = isSign;
	}
}
