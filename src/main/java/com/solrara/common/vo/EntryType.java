/*
 * Lists four audience filters, each carrying a string code ("0", "1", "2", "4") returned by
 * getValue and a Chinese title chosen by getTitle.
 */
package com.solrara.common.vo;

public enum EntryType {
    ALL("0"),
    MEN("1"),
    WOMEN("2"),
    LIFESTYLE("4");

    private String value;

    private EntryType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return value.equals(ALL.value) ? "全部" : value.equals(MEN.value) ? "男士" : value.equals(WOMEN.value) ? "女士" : value
                .equals(LIFESTYLE.value) ? "生活" : "";
    }
}
