package com.brirolor.code.ui.loadmoreview.bean;

import java.io.Serializable;

/**
 * Base of the rows the list adapters show.
 */
public class ItemBean implements Serializable {
}
