/*
 * Adds one cleaning run's volume to the stored totals, keeping a daily figure that restarts on a
 * new day and an all-time figure in CleannedTrashManager's table.
 */
package com.aldero.util;

import com.aldero.db.manager.CleannedTrashManager;

/**
 * 已清理垃圾的统计
 */
public class CleanTrashUtil {

	/**
	 * 累加今日及历史清理的垃圾。The first call creates the table and its one row; on the first
	 * call of a new day today's total starts again from zero before the volume is added.
	 * 
	 * @param cleanTrash 本次清理的大小(字节)
	 */
	public static void updateCleannedTrashVolume(long cleanTrash) {
		long now = System.currentTimeMillis();
		CleannedTrashManager.createTable();
		if (!CleannedTrashManager.isHasHistoryCleannedTrash()) {
			CleannedTrashManager.insertCleanTrash(0, 0);
			// Stamping the new row with now lets the same-day checks here and in CleanningActivity
			// treat the first record as today's.
			CleannedTrashManager.updateLastClearTodayCleanRecordTime(now);
		} else if (!Tool.isSameDay(CleannedTrashManager.getLastClearTodayCleanRecordTime(), now)) {
			CleannedTrashManager.clearTodayCleannedTrash();
			CleannedTrashManager.updateLastClearTodayCleanRecordTime(now);
		}
		CleannedTrashManager.updateCleannedTrash(cleanTrash);
	}
}
