package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

/**
 * One earning entry of a day; no caller reads its members yet.
 */
@Keep
public class EarningData {
}
