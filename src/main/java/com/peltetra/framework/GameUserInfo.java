package com.peltetra.framework;

/**
 * The game's user info handed to a user plug-in (setGameUserInfo), which only logs it.
 */
public class GameUserInfo {
}
