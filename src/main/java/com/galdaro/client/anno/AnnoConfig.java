/*
 * Holds the announcement endpoints used in this package, each built by appending a path to the
 * shared server base URL.
 */
package com.galdaro.client.anno;

import com.pelreren.lib.config.CommonLibConfig;

class AnnoConfig {
    public static final String GET_ANNO_LIST_URL = CommonLibConfig.SERVER_URL + "anno/annoListQuery.do";
    public static final String GET_ANNO_DETAIL_URL = CommonLibConfig.SERVER_URL + "anno/findAnnoById.do";
    public static final String GET_ANNO_READ_OR_LAUD_URL = CommonLibConfig.SERVER_URL + "anno/readOrLaud.do";
}
