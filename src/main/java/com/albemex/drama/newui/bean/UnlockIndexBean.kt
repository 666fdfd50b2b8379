/*
 * Declares an empty class with no members or state.
 */
package com.albemex.drama.newui.bean

class UnlockIndexBean
