/*
 * Enum with three outcomes: none, wrong and right.
 */
package com.cydador.go.baodian.model.struct;

public enum CheckResult {
	None, Wrong, Right
}
