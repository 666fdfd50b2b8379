package com.albemex.drama.newui.bean

/** An element of ProductListBeanItem.smis; nothing in the app reads its fields. */
class Smi
