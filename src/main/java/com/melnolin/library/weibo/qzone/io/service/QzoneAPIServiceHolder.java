/*
 * Holds the shared QzoneAPIService, which is created when this class first loads.
 */
package com.melnolin.library.weibo.qzone.io.service;

final class QzoneAPIServiceHolder {

    static QzoneAPIService INSTANCE = new QzoneAPIService();

    private QzoneAPIServiceHolder() {
    }
}
