package com.zw.streaming.flink.transform.alarm.fenceRouter;
import com.zw.streaming.api.Alarm;
import com.zw.streaming.entity.ContinuousAlarmInfo;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.entity.FenceInfo;
import com.zw.streaming.entity.Line;
import com.zw.streaming.entity.locationmsg.LocationMessage;
import com.zw.streaming.entity.locationmsg.LocationMessageBody;
import com.zw.streaming.entity.sx.OverSpeedAlarm;
import com.zw.streaming.entity.sx.OverSpeedAlarmParm;
import com.zw.streaming.utils.CacheDataUtil;
import com.zw.streaming.utils.DateTimeUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.common.state.MapState;
import org.apache.flink.api.java.tuple.Tuple2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FenceRouterAlarm implements Alarm<RecordEntity,
        Tuple2<RecordEntity, List<String>>, MapState<String, Map<Integer, ContinuousAlarmInfo>>>{
	private Map<String, OverSpeedAlarmParm> overSpeedAlarmParmMap;
	private OverSpeedAlarm overSpeedAlarm;

	private Long gpsTime = 0L;
	
	private static Logger logger = LoggerFactory.getLogger(FenceRouterAlarm.class);
	
	private void countSXOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage, Double maxSpeed, FenceInfo fenceInfo,
									   Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformOverSpeedAlarmIsShield, boolean platformSpeedingWarningAlarmIsShield) {

		if (null != maxSpeed) {
			String key;
			OverSpeedAlarmParm overSpeedAlarmParm;
			Integer inOutFlag;
			if (fenceInfo != null) {
				key = fenceDataKey(fenceInfo, locationMessage.getDesc().getMonitorId());
				fenceDataDispose(fenceInfo, locationMessage, alarmState);
				// A missing key yields a fresh parameter object that is not put in the map. It is
				// stored only by the putIfAbsent in sxAlarmFistData, so a first sample below the
				// limit leaves no state.
				overSpeedAlarmParm = (OverSpeedAlarmParm) overSpeedAlarmParmMap.getOrDefault(key, new OverSpeedAlarmParm());
				locationMessage.getData().getMsgBody().setFenceType(fenceInfo.getFenceType());
				locationMessage.getData().getMsgBody().setFenceName(fenceInfo.getFenceName());
				locationMessage.getData().getMsgBody().setSegmentId(fenceInfo.getSegmentId());
				inOutFlag = fenceInfo.getInOutFlag();
			} else {
				key = locationMessage.getDesc().getMonitorId();
				overSpeedAlarmParm = (OverSpeedAlarmParm) overSpeedAlarmParmMap.getOrDefault(key, new OverSpeedAlarmParm());
				locationMessage.getData().getMsgBody().setFenceName(null);
				inOutFlag = null;
			}

			//设置预警信息
			if (!overSpeedAlarmParm.getIsAlarm() && overSpeedAlarm.getSpeedDValue() != null) {
				ContinuousAlarmInfo earlyWaringInfo = (ContinuousAlarmInfo) alarmState.getOrDefault(81, new ContinuousAlarmInfo());
				alarmState.put(81, earlyWaringInfo);
				int newStatus = 0;
				Double speedDValue = overSpeedAlarm.getSpeedDValue();
				Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
				if (speed > maxSpeed - speedDValue && !platformSpeedingWarningAlarmIsShield) {

					newStatus = this.addPlatformEarlyWaringAlarm(locationMessage, earlyWaringInfo, alarmState);
				}

				earlyWaringInfo.setIsAlarm(newStatus);
			}

			countOverSpeedAlarm(locationMessage, inOutFlag, overSpeedAlarmParm, maxSpeed, key, fenceInfo, alarmState, platformOverSpeedAlarmIsShield);
			// The marker set to 76 during the calculation is reset to 0 once it finishes.
			locationMessage.getData().getMsgBody().setSoftwareFance(0);
		}
	}

	private void countOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage, Integer inOutFlag, OverSpeedAlarmParm overSpeedAlarmParm, Double maxSpeed, String key, FenceInfo fenceInfo, Map<Integer, ContinuousAlarmInfo> alarmState, boolean platformOverSpeedAlarmIsShield) {
		try {
			locationMessage.getData().getMsgBody().setSoftwareFance(76);
			// This instance field is read later by sxAlarmFistData and noAlarmDispose, so it must
			// be set from the current record before those calls.
			this.gpsTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
			Long fastData = overSpeedAlarmParm.getFistDate();
			// A null or 0 first time means no run is open, so this record may start one.
			if (fastData != null && fastData != 0L) {
				Double maxSpeedValue = overSpeedAlarmParm.getMaxSpeed();
				Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
				if (speed > maxSpeedValue) {
					overSpeedAlarmParm.setMaxSpeed(speed);
				}

				overSpeedAlarmParm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
				overSpeedAlarmParm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
				if (inOutFlag != null && inOutFlag != 0) {
					sxOutAreaOverSpeed(fenceInfo, locationMessage, overSpeedAlarmParm, key, alarmState);
				} else if (inOutFlag != null || !platformOverSpeedAlarmIsShield) {
					sxInAreaOverSpeed(overSpeedAlarmParm, locationMessage, key, maxSpeed, alarmState,fenceInfo);
				} else {
					if (overSpeedAlarmParm.getIsAlarm()) {
						locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
					}

					overSpeedAlarmParmMap.remove(key);
				}
			} else {
				this.sxAlarmFistData(overSpeedAlarmParm, maxSpeed, locationMessage, key);
			}
		} catch (Exception e) {
			logger.error("山西超速报警计算出错", e);
		}
	}

	private void sxAlarmFistData(OverSpeedAlarmParm overSpeedAlarmParm, Double maxSpeed, LocationMessage<LocationMessageBody> locationMessage, String key) {
		Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
		if (speed >= maxSpeed) {
			overSpeedAlarmParm.setFistDate(this.gpsTime);
			overSpeedAlarmParm.setDataNumber(0);
			overSpeedAlarmParm.setSpeedLimit(locationMessage.getData().getMsgBody().getSpeedLimit());
			overSpeedAlarmParm.setRoadNetSpeedLimit(locationMessage.getData().getMsgBody().getRoadNetSpeedLimit());
			overSpeedAlarmParm.setSpeedType(locationMessage.getData().getMsgBody().getSpeedType());
			overSpeedAlarmParm.setMaxSpeed(speed);
			overSpeedAlarmParm.setAlarmSpeed(speed);
			overSpeedAlarmParmMap.putIfAbsent(key, overSpeedAlarmParm);
		}

	}

	private void sxInAreaOverSpeed(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String key, Double maxSpeed, Map<Integer, ContinuousAlarmInfo> alarmState, FenceInfo fenceInfo) throws Exception {
		Integer fistType = overSpeedAlarmParm.getSpeedType();
		Integer nowType = locationMessage.getData().getMsgBody().getSpeedType();
		// A change of speed type ends an active alarm and restarts a run from this sample. With no
		// active alarm, the pending run is only discarded.
		if (fistType != null && nowType != null && !Objects.equals(fistType, nowType)) {
			if (overSpeedAlarmParm.getIsAlarm()) {
				overSpeedAlarmParm.setIsAlarm(false);
				this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, key, alarmState);
				locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
				overSpeedAlarmParmMap.remove(key);
				OverSpeedAlarmParm overSpeed = new OverSpeedAlarmParm();
				this.sxAlarmFistData(overSpeed, maxSpeed, locationMessage, key);
			} else {
				overSpeedAlarmParmMap.remove(key);
			}
		} else {
			judgeSxSpeedAlarm(overSpeedAlarmParm, locationMessage, key, alarmState,fenceInfo);
		}

	}

	private void judgeSxSpeedAlarm(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String mapKey, Map<Integer, ContinuousAlarmInfo> alarmState, FenceInfo fenceInfo) {
		if (!overSpeedAlarmParm.getIsAlarm()) {
			this.noAlarmDispose(overSpeedAlarmParm, locationMessage, mapKey, alarmState,fenceInfo);
		} else {
			this.alarmDispose(overSpeedAlarmParm, locationMessage, mapKey, alarmState);
		}

	}

	private void noAlarmDispose(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String mapKey, Map<Integer, ContinuousAlarmInfo> alarmState,FenceInfo fenceInfo) {
		// The limit here is the one copied from the latest record, not the maxSpeed argument. A
		// null limit skips the check.
		Double maxSpeed = overSpeedAlarmParm.getSpeedLimit();
		if (null != maxSpeed) {
			int index = overSpeedAlarmParm.getDataNumber();
			Long speedFistTime = DateTimeUtil.getSecond(overSpeedAlarmParm.getFistDate());
			Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
			// An alarm is raised only once at least 60 s have passed since the first overspeed and
			// at least one further sample was also at or over the limit. At 60 s or later with no
			// counted sample, nothing changes.
			if ((long)gpsTime - speedFistTime >= 60L && index >= 1) {
				// The reported speed is replaced by the speed that opened the run. The check below
				// still uses the current speed, which was parsed before this overwrite.
				locationMessage.getData().getMsgBody().setGpsSpeed(overSpeedAlarmParm.getAlarmSpeed().toString());
				this.sxAlarmPush(locationMessage, overSpeedAlarmParm, alarmState,fenceInfo);
				if (speed < maxSpeed) {
					overSpeedAlarmParmMap.remove(mapKey);
					locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().
							getSpeedType(), 2));
				}
			} else if ((long)gpsTime - speedFistTime < 60L) {
				if (speed >= maxSpeed) {
					overSpeedAlarmParm.setDataNumber(index + 1);
				} else {
					overSpeedAlarmParmMap.remove(mapKey);
				}
			}
		}

	}

	private void alarmDispose(OverSpeedAlarmParm overSpeedAlarmParm, LocationMessage<LocationMessageBody> locationMessage, String mapKey, Map<Integer, ContinuousAlarmInfo> alarmState) {
		Double maxSpeed = overSpeedAlarmParm.getSpeedLimit();
		if (null != maxSpeed) {
			Double speed = Double.parseDouble(locationMessage.getData().getMsgBody().getGpsSpeed());
			if (speed >= maxSpeed) {
				this.sxAlarmUpdate(locationMessage, overSpeedAlarmParm, alarmState);
			} else {
				this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, mapKey, alarmState);
			}
		}

	}

	private String fenceDataKey(FenceInfo fenceInfo, String monitorId) {
		String key;
		// Line fences that have a segment id are keyed per segment, and other fences per fence id.
		// With no fence, the key is the monitor id alone.
		if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line") && StringUtils.isNotBlank(fenceInfo.getSegmentId())) {
			key = monitorId + "_" + fenceInfo.getSegmentId();
		} else {
			String fenceId = fenceInfo.getFenceId();
			key = monitorId + "_" + fenceId;
		}

		return key;
	}

	private void fenceDataDispose(FenceInfo fenceInfo, LocationMessage<LocationMessageBody> locationMessage, Map<Integer, ContinuousAlarmInfo> alarmState) {
		// Entering a segment of a line fence ends any active alarm keyed by the whole line, so
		// line and segment alarms for one monitor do not overlap.
		if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line") && StringUtils.isNotBlank(fenceInfo.getSegmentId())) {
			String generaLineKey = locationMessage.getDesc().getMonitorId() + "_" + fenceInfo.getFenceId();
			if (overSpeedAlarmParmMap.containsKey(generaLineKey)) {
				OverSpeedAlarmParm generaLine = (OverSpeedAlarmParm)overSpeedAlarmParmMap.get(generaLineKey);
				if (generaLine != null && generaLine.getIsAlarm()) {
					this.sxAlarmEnd(locationMessage, generaLine, generaLineKey, alarmState);
				}
			}
		}

	}

	private void sxAlarmPush(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, Map<Integer, ContinuousAlarmInfo> alarmState, FenceInfo fenceInfo) {
		long alarmStartTime = (long)overSpeedAlarmParm.getFistDate() * 1000L;
		overSpeedAlarmParm.setIsAlarm(true);
		this.sxDataDispose(locationMessage, overSpeedAlarmParm);
		overSpeedAlarmParm.setAlarmStartTime(alarmStartTime);
		locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 0));
		buildAlarm(locationMessage);
		getAlarmHandle(locationMessage, fenceInfo, alarmStartTime, alarmState);
	}

	private void sxAlarmUpdate(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, Map<Integer, ContinuousAlarmInfo> alarmState) {
		this.sxDataDispose(locationMessage, overSpeedAlarmParm);
		locationMessage.getData().getMsgBody().setAlarmStartTime(overSpeedAlarmParm.getAlarmStartTime());
		this.pushAlarm(locationMessage);
		updateAlarmHandle(locationMessage, alarmState, 2);
	}

	private void sxAlarmEnd(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, String key, Map<Integer, ContinuousAlarmInfo> alarmState) {
		this.sxDataDispose(locationMessage, overSpeedAlarmParm);
		locationMessage.getData().getMsgBody().setSpeedAlarmFlag(this.getSpeedAlarmFlagBySpeedType(locationMessage.getData().getMsgBody().getSpeedType(), 2));
		buildAlarm(locationMessage);
		updateAlarmHandle(locationMessage, alarmState, 3);
		// Removing the state means the next record at or over the limit opens a new run.
		overSpeedAlarmParmMap.remove(key);
	}

	private void sxDataDispose(LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm) {
		locationMessage.getData().getMsgBody().setSoftwareFance(76);
		Long alarmStartTime = overSpeedAlarmParm.getFistDate();
		Long alarmEndTime = DateTimeUtil.manageData(locationMessage.getData().getMsgBody().getGpsTime());
		Double maxSpeed = overSpeedAlarmParm.getMaxSpeed();
		Long speedTime = alarmEndTime - DateTimeUtil.getSecond(alarmStartTime);
		// The start time is scaled by 1000 only when its digit count differs from the current
		// epoch milliseconds, so a seconds value such as 10 digits becomes 13 digits, and a value
		// already in milliseconds passes through unchanged.
		if (String.valueOf(System.currentTimeMillis()).length() != String.valueOf(alarmStartTime).length()) {
			alarmStartTime = alarmStartTime * 1000L;
		}

		locationMessage.getData().getMsgBody().setAlarmStartTime(alarmStartTime);
		locationMessage.getData().getMsgBody().setAlarmEndTime(alarmEndTime);
		locationMessage.getData().getMsgBody().setMaxSpeed(maxSpeed);
		locationMessage.getData().getMsgBody().setSpeedTime(speedTime);
		BigDecimal speed = new BigDecimal(overSpeedAlarmParm.getMaxSpeed().toString());
		BigDecimal speedLimit = new BigDecimal(overSpeedAlarmParm.getSpeedLimit().toString());
		// Severity is the relative excess over the limit, at scale 3 with rounding mode 4 (half
		// up). For example, a max of 66 over a limit of 60 gives 6 / 60 = 0.100. A zero limit
		// makes the division throw.
		Double severity = speed.subtract(speedLimit).divide(speedLimit, 3, 4).doubleValue();
		// Severity only ever rises within one run, so the message carries the worst value seen so
		// far.
		if (overSpeedAlarmParm.getSeverity() == null || severity > overSpeedAlarmParm.getSeverity()) {
			overSpeedAlarmParm.setSeverity(severity);
		}

		locationMessage.getData().getMsgBody().setSeverity(overSpeedAlarmParm.getSeverity());
	}

	private void sxOutAreaOverSpeed(FenceInfo fenceInfo, LocationMessage<LocationMessageBody> locationMessage, OverSpeedAlarmParm overSpeedAlarmParm, String key, Map<Integer, ContinuousAlarmInfo> alarmState) {
		// Leaving a line fence ends the alarms of every cached segment of that line for this
		// monitor. Only when no segments are cached does it end the alarm under the given key.
		if (Objects.equals(fenceInfo.getFenceType(), "zw_m_line")) {
			List<Line> segmentLines = CacheDataUtil.getSegmentLineQueries(fenceInfo.getFenceId());
			if (segmentLines != null && segmentLines.size() > 0) {
				for (Line segmentId : segmentLines) {
					String lineId = segmentId.getId();
					String mapKey = locationMessage.getDesc().getMonitorId() + "_" + lineId;
					if (!this.overSpeedAlarmParmMap.containsKey(mapKey)) {
						continue;
					}

					OverSpeedAlarmParm segAlarm = (OverSpeedAlarmParm)this.overSpeedAlarmParmMap.get(mapKey);
					if (segAlarm != null) {
						this.sxAlarmEnd(locationMessage, segAlarm, mapKey, alarmState);
					}
				}
			} else {
				this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, key, alarmState);
			}
		} else {
			this.sxAlarmEnd(locationMessage, overSpeedAlarmParm, key, alarmState);
		}

	}
}
