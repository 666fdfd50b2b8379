package com.albemex.drama.newui.bean

/** The order inside a purchase-check answer ([NewUserInfBean.smom]): the same record as a recharge order. */
typealias Smom = RechargeOrderBean
