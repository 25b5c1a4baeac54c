/*
 * Holds one shared Kafka producer that sends String keys and byte-array values. init must run
 * before sendKafkaMessage, because the producer field stays null until then. init is synchronized
 * and the field is volatile, so every thread sees the producer once it is built.
 */
package com.zw.util;

import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One Kafka producer per JVM, shared by every caller. The first init decides the brokers; later
 * calls are ignored.
 */
public class KafkaProducerHelper {

    private static final Logger log = LoggerFactory.getLogger(KafkaProducerHelper.class);

    private static final KafkaProducerHelper INSTANCE = new KafkaProducerHelper();

    /**
     * Volatile so that sendKafkaMessage, which is not synchronized, sees the producer built under
     * the lock in init.
     */
    private volatile KafkaProducer<String, byte[]> producer;

    private KafkaProducerHelper() {
    }

    public static KafkaProducerHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String brokerList) {
        // A later call returns here even with other brokers, and the first producer is kept.
        if (producer != null) {
            return;
        }
        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, brokerList);
        // Serializer instances rather than class names, so the producer does not load them through
        // the thread's context class loader.
        producer = new KafkaProducer<>(props, new StringSerializer(), new ByteArraySerializer());
        log.info("Kafka生产者初始化完成：{}", brokerList);
    }

    /**
     * 异步发送；发送失败只记录日志
     * @param key 消息key（监控对象id），同一监控对象的消息进入同一分区
     */
    public void sendKafkaMessage(String topic, String key, byte[] value) {
        // send returns at once and the callback runs on the producer's I/O thread. A failure
        // therefore shows only in the log, and the caller is never told.
        producer.send(new ProducerRecord<>(topic, key, value), (metadata, e) -> {
            if (e != null) {
                log.error("Kafka消息发送失败！topic：" + topic + "，key：" + key, e);
            }
        });
    }
}
