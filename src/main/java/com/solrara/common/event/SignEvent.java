package com.solrara.common.event;

public class SignEvent extends BaseEvent {

	//状态
	public boolean isSign=true;

	/**
	 * The isCome argument replaces the true default of isSign.
	 */
	public SignEvent(boolean isCome) {
		this.isSign = isCome;
	}
}
