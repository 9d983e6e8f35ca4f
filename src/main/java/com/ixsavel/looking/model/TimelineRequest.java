/*
 * Describes a timeline fetch as a request path and a query string. It is Serializable so it can
 * travel as an Intent extra.
 */
package com.ixsavel.looking.model;

import java.io.Serializable;

/**
 * タイムラインを持ってくるためのクエリを表すクラス
 */
public class TimelineRequest implements Serializable {

    private static final long serialVersionUID = 3520045537099773729L;

    public final String path;

    public final String data;

    /**
     * コンストラクタ
     *
     * @param path リクエストするパス
     * @param data クエリストリング
     */
    public TimelineRequest(final String path, final String data) {
        this.path = path;
        this.data = data;
    }
}
