package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

/**
 * The order of the history detail answer ("request"); no caller reads its members yet.
 */
@Keep
public class OrderHistoryDetail {
}
