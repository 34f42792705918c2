package com.fm.commons.logic;

/**
 * Base of the dual-SIM card readers.
 */
public class CardInfo {
}
