/*
 * Application class that adds nothing to the library's base App.
 */
package com.tellevex.amanosmpnengalib.common;

public class App extends jp.co.albetro.library.base.App {
}
