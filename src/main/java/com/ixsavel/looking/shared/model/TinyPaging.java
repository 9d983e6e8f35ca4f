/*
 * Immutable paging request holding a pagination ID and a per-request item count.
 */
package com.ixsavel.looking.shared.model;

public class TinyPaging {

    /**
     * ページネーション処理を行うID
     */
    public final long maxId;

    /**
     * 1回あたりの取得件数
     */
    public final int count;

    public TinyPaging(int count) {
        // Uses -1 as maxId when only a count is given.
        this(-1L, count);
    }

    public TinyPaging(long maxId, int count) {
        this.maxId = maxId;
        this.count = count;
    }
}
