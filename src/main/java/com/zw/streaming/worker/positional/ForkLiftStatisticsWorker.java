/*
 * Builds the forklift statistics branch of a Flink job: Kafka strings become keyed records,
 * positions that are not from forklifts or are reissued too often are dropped, and the rest go to
 * the statistics handler.
 */
package com.zw.streaming.worker.positional;

import com.zw.api.Worker;
import com.zw.streaming.entity.F3.message.RecordEntity;
import com.zw.streaming.flink.flatMap.common.KafkaStrToRecord;
import com.zw.streaming.flink.flatMap.forklift.ForkLiftStatisticsHandle;
import com.zw.streaming.utils.common.CommonKeys;

import org.apache.commons.lang3.StringUtils;
import org.apache.flink.api.java.tuple.Tuple2;
import org.apache.flink.api.java.utils.ParameterTool;
import org.apache.flink.streaming.api.datastream.DataStream;

public class ForkLiftStatisticsWorker implements Worker<DataStream<String>> {

    @Override
    public void running(DataStream<String> stream, ParameterTool params) throws Exception {
        // Keeps records with reissue 0 or 1, dropping 2 and above, whose vehicle type contains
        // "叉车"; StringUtils.contains returns false for a null type. keyBy(0) sends all records
        // sharing f0 to the same handler instance.
        DataStream<Tuple2<String, RecordEntity>> dataStream = stream.flatMap(new KafkaStrToRecord(CommonKeys.COMMON_RECEIVE_TYPES))
                .filter(v -> v.f1.getDesc().getReissue() < 2 && StringUtils.contains(v.f1.getPositional().getVehicleType(), "叉车"))
                .name("positionalFilter")
                .keyBy(0);

        //叉车统计
        dataStream.flatMap(new ForkLiftStatisticsHandle(params))
                .name("forkLiftStatisticsHandle");

    }

}
