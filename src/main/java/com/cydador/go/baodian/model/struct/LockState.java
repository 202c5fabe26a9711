/*
 * Enum listing lock, forbid, open and three pass levels.
 */
package com.cydador.go.baodian.model.struct;

public enum LockState {
	Lock,
	Forbid,
	Open,
	PassLow,
	PassMiddle,
	PassHigh
}
