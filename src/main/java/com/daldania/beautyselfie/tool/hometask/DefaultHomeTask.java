/*
 * A home task item that adds nothing beyond HomeTaskItem's fields and behavior.
 */
package com.daldania.beautyselfie.tool.hometask;

public class DefaultHomeTask extends HomeTaskItem {
}
