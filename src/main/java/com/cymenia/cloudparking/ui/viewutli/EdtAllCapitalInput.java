package com.cymenia.cloudparking.ui.viewutli;

import com.cymenia.cloudparking.ui.view.AutoCaseTransformationMethod;

/**
 * 车牌输入框显示为大写，同 AutoCaseTransformationMethod
 */
public class EdtAllCapitalInput extends AutoCaseTransformationMethod {
}
