/*
 * Carries an optional action string and a map of named values. put returns the event itself, so
 * values can be chained, as in new BaseEvent(action).put("data", v).
 */
package com.solrara.common.event;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus 事件基类
 *
 * An optional action names what happened; values travel under string keys (getData reads the
 * "data" key).
 */
public class BaseEvent {

    private String action;

    private Map<String, Object> values = new HashMap<String, Object>();

    public BaseEvent() {
    }

    public BaseEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return get("data");
    }

    public Object get(String key) {
        // A key that was never put gives null, the same as a key put with a null value.
        return values.get(key);
    }

    public BaseEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
