-- MySQL (MariaDB) 配置库：DataMaintenanceDaoImpl 读写的表。
-- scripts/services.sh 每次运行都把本文件载入库 zw，因此只用 CREATE TABLE IF NOT EXISTS，可重复执行。
-- 列名是实体属性名的 snake_case（BeanPropertyRowMapper 按列名填充实体）。
-- 时间窗口列的格式（FenceRouterAlarm.checkTime 按此截取）：
--   alarm_start_time / alarm_end_time：日期范围，'yyyy-MM-dd HH:mm:ss'，只取前 10 位日期；
--   alarm_start_date / alarm_end_date：每日时段，取倒数第 10 到倒数第 2 位，如 '1970-01-01 08:30:00.0'。
-- 四列都为空表示不限时间。

-- ---------------------------------------------------------------- 监控对象
-- 车辆与所属组织 (VehicleInfo)
CREATE TABLE IF NOT EXISTS zw_vehicle_info (
    id       VARCHAR(64) NOT NULL,   -- 车辆id
    group_id VARCHAR(64),            -- 组织id
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 人员 (PeopleInfo)
CREATE TABLE IF NOT EXISTS zw_people_info (
    id VARCHAR(64) NOT NULL,         -- 人员id
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 物品 (ThingInfo)
CREATE TABLE IF NOT EXISTS zw_thing_info (
    id VARCHAR(64) NOT NULL,         -- 物品id
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- ---------------------------------------------------------------- 围栏绑定
-- 围栏与车辆的绑定：一行绑定一辆车和一个围栏（圆、矩形、多边形、线路、导航路线、关键点、行政区域），
-- 按 fence_id 连接对应的围栏表。fence_type 如 zw_m_circle、zw_m_rectangle、zw_m_polygon、zw_m_line、
-- zw_m_travel_line、zw_m_line_spot、zw_m_administration。
CREATE TABLE IF NOT EXISTS zw_fence_config (
    id                 VARCHAR(64) NOT NULL,  -- 围栏绑定id (fenceConfigId)
    vehicle_id         VARCHAR(64) NOT NULL,  -- 车辆id
    fence_id           VARCHAR(64) NOT NULL,  -- 围栏id
    fence_type         VARCHAR(32),           -- 围栏类型
    alarm_start_time   VARCHAR(32),           -- 报警开始日期时间
    alarm_end_time     VARCHAR(32),           -- 报警结束日期时间
    alarm_start_date   VARCHAR(32),           -- 每日报警开始时间
    alarm_end_date     VARCHAR(32),           -- 每日报警结束时间
    alarm_in_platform  INT,                   -- 进围栏报警给平台
    alarm_out_platform INT,                   -- 出围栏报警给平台
    alarm_source       INT,                   -- 报警来源
    max_speed          DOUBLE,                -- 最高速度
    night_max_speed    DOUBLE,                -- 夜间最高速度
    night_limit_time   VARCHAR(64),           -- 夜间限速时间
    PRIMARY KEY (id),
    KEY idx_fence_config_vehicle (vehicle_id),
    KEY idx_fence_config_fence (fence_id)
) DEFAULT CHARSET = utf8mb4;

-- ---------------------------------------------------------------- 围栏
-- 圆形区域
CREATE TABLE IF NOT EXISTS zw_circle (
    id              VARCHAR(64) NOT NULL,  -- 圆形区域id
    name            VARCHAR(128),          -- 区域名称
    fence_type_name VARCHAR(64),           -- 围栏类型名称
    longitude       DOUBLE,                -- 中心点经度
    latitude        DOUBLE,                -- 中心点纬度
    radius          DOUBLE,                -- 半径(米)
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 矩形区域：左上角经度小、纬度大，右下角经度大、纬度小
CREATE TABLE IF NOT EXISTS zw_rectangle (
    id              VARCHAR(64) NOT NULL,  -- 矩形区域id
    name            VARCHAR(128),          -- 区域名称
    left_longitude  DOUBLE,                -- 左上角经度
    left_latitude   DOUBLE,                -- 左上角纬度
    right_longitude DOUBLE,                -- 右下角经度
    right_latitude  DOUBLE,                -- 右下角纬度
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 多边形区域
CREATE TABLE IF NOT EXISTS zw_polygon (
    id              VARCHAR(64) NOT NULL,  -- 多边形id
    name            VARCHAR(128),          -- 多边形名称
    fence_type_name VARCHAR(64),           -- 围栏类型名称
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 多边形顶点
CREATE TABLE IF NOT EXISTS zw_polygon_point (
    polygon_id VARCHAR(64) NOT NULL,       -- 多边形id
    sort_order INT         NOT NULL,       -- 顶点序号
    longitude  DOUBLE,                     -- 经度
    latitude   DOUBLE,                     -- 纬度
    PRIMARY KEY (polygon_id, sort_order)
) DEFAULT CHARSET = utf8mb4;

-- 线路
CREATE TABLE IF NOT EXISTS zw_line (
    id              VARCHAR(64) NOT NULL,  -- 线路id
    name            VARCHAR(128),          -- 线路名称
    fence_type_name VARCHAR(64),           -- 围栏类型名称
    width           DOUBLE,                -- 线路宽度
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 线路点
CREATE TABLE IF NOT EXISTS zw_line_point (
    line_id    VARCHAR(64) NOT NULL,       -- 线路id
    sort_order INT         NOT NULL,       -- 点序号
    longitude  DOUBLE,                     -- 经度
    latitude   DOUBLE,                     -- 纬度
    PRIMARY KEY (line_id, sort_order)
) DEFAULT CHARSET = utf8mb4;

-- 线路分段（分段限速）
CREATE TABLE IF NOT EXISTS zw_line_segment (
    id               VARCHAR(64) NOT NULL, -- 分段id
    line_id          VARCHAR(64) NOT NULL, -- 线路id
    segment_sort     INT,                  -- 分段序号
    max_speed        DOUBLE,               -- 最高速度
    night_max_speed  DOUBLE,               -- 夜间最高速度
    night_limit_time VARCHAR(64),          -- 夜间限速时间
    PRIMARY KEY (id),
    KEY idx_line_segment_line (line_id)
) DEFAULT CHARSET = utf8mb4;

-- 线路分段的点
CREATE TABLE IF NOT EXISTS zw_line_segment_point (
    segment_id VARCHAR(64) NOT NULL,       -- 分段id
    sort_order INT         NOT NULL,       -- 点序号
    longitude  DOUBLE,                     -- 经度
    latitude   DOUBLE,                     -- 纬度
    PRIMARY KEY (segment_id, sort_order)
) DEFAULT CHARSET = utf8mb4;

-- 导航路线
CREATE TABLE IF NOT EXISTS zw_travel_line (
    id    VARCHAR(64) NOT NULL,            -- 导航路线id
    name  VARCHAR(128),                    -- 路线名称
    width DOUBLE,                          -- 路线宽度
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 导航路线点
CREATE TABLE IF NOT EXISTS zw_travel_line_point (
    travel_line_id VARCHAR(64) NOT NULL,   -- 导航路线id
    sort_order     INT         NOT NULL,   -- 点序号
    longitude      DOUBLE,                 -- 经度
    latitude       DOUBLE,                 -- 纬度
    PRIMARY KEY (travel_line_id, sort_order)
) DEFAULT CHARSET = utf8mb4;

-- 关键点 (Platform)：到达、离开时间为 'yyyy-MM-dd HH:mm:ss'
CREATE TABLE IF NOT EXISTS zw_line_spot (
    id          VARCHAR(64) NOT NULL,      -- 关键点id
    longitude   DOUBLE,                    -- 经度
    latitude    DOUBLE,                    -- 纬度
    arrive_time VARCHAR(32),               -- 到达时间
    leave_time  VARCHAR(32),               -- 离开时间
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 行政区域
CREATE TABLE IF NOT EXISTS zw_administration (
    id         VARCHAR(64) NOT NULL,                          -- 行政区域id
    name       VARCHAR(128),                                  -- 区域名称
    fence_type VARCHAR(32) NOT NULL DEFAULT 'zw_m_administration', -- 围栏类型
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 行政区域边界点：一个区域可由多个多边形组成，region_count 为多边形序号
CREATE TABLE IF NOT EXISTS zw_administration_point (
    administration_id VARCHAR(64) NOT NULL, -- 行政区域id
    region_count      INT         NOT NULL, -- 所属多边形序号
    sort_order        INT         NOT NULL, -- 点序号
    longitude         DOUBLE,               -- 经度
    latitude          DOUBLE,               -- 纬度
    PRIMARY KEY (administration_id, region_count, sort_order)
) DEFAULT CHARSET = utf8mb4;

-- ---------------------------------------------------------------- 报警设置
-- 报警参数设置：pos 为报警类型，同一车辆同一类型可有多行
CREATE TABLE IF NOT EXISTS zw_alarm_parameter_setting (
    vid             VARCHAR(64) NOT NULL,  -- 监控对象id
    pos             VARCHAR(32) NOT NULL,  -- 报警类型标识
    parameter_value VARCHAR(512),          -- 参数值
    KEY idx_alarm_parameter_setting_vid (vid)
) DEFAULT CHARSET = utf8mb4;

-- 报警类型 (AlarmType)
CREATE TABLE IF NOT EXISTS zw_alarm_type (
    id VARCHAR(64) NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 报警参数模板（功能模组） (TemplateInfo)；模板的参数在 Redis 13 库 ALARM_PARAM_TEMPLATE:<id>
CREATE TABLE IF NOT EXISTS zw_alarm_template (
    id VARCHAR(64) NOT NULL,               -- 模板id
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 监控对象绑定的报警模板 (TemplateMonitorInfo)
CREATE TABLE IF NOT EXISTS zw_template_monitor (
    template_id VARCHAR(64) NOT NULL,      -- 模板id
    monitor_id  VARCHAR(64) NOT NULL,      -- 监控对象id
    PRIMARY KEY (template_id, monitor_id)
) DEFAULT CHARSET = utf8mb4;

-- 车辆io对应的功能检测类型
CREATE TABLE IF NOT EXISTS zw_io_function_detection (
    vehicle_id       VARCHAR(64) NOT NULL, -- 车辆id
    io_site          INT,                  -- io位置
    io_type          INT,                  -- io类型
    name             VARCHAR(128),         -- 功能名称
    high_signal_type INT,                  -- 高电平状态
    low_signal_type  INT,                  -- 低电平状态
    state_one        VARCHAR(64),          -- 状态1名称
    state_two        VARCHAR(64),          -- 状态2名称
    KEY idx_io_function_detection_vehicle (vehicle_id)
) DEFAULT CHARSET = utf8mb4;

-- ---------------------------------------------------------------- 809 转发
-- 808 报警与 809 报警的对应：pos808 为整数，pos809 至少两位（缓存时去掉前两位，如 '0x0216'）
CREATE TABLE IF NOT EXISTS zw_t809_alarm_mapping (
    setting_id VARCHAR(64) NOT NULL,       -- 转发设置id
    pos808     VARCHAR(16) NOT NULL,       -- 808报警位
    pos809     VARCHAR(16) NOT NULL,       -- 809报警标识
    time       VARCHAR(32),                -- 时间
    KEY idx_t809_alarm_mapping_setting (setting_id)
) DEFAULT CHARSET = utf8mb4;

-- 809 配置对应的转发平台
CREATE TABLE IF NOT EXISTS zw_t809_plat_config (
    config_id VARCHAR(64) NOT NULL,        -- 809配置id
    plat_id   VARCHAR(64) NOT NULL,        -- 809平台id
    type      VARCHAR(32),                 -- 809协议类型
    PRIMARY KEY (config_id, plat_id)
) DEFAULT CHARSET = utf8mb4;

-- ---------------------------------------------------------------- 多媒体
-- 监控对象的视频逻辑通道：逗号分隔的整数，如 '1,2,3'
CREATE TABLE IF NOT EXISTS zw_monitor_logic_channel (
    monitor_id     VARCHAR(64) NOT NULL,   -- 监控对象id
    logic_channels VARCHAR(256),           -- 逻辑通道号
    PRIMARY KEY (monitor_id)
) DEFAULT CHARSET = utf8mb4;

-- 监控对象的轮胎数
CREATE TABLE IF NOT EXISTS zw_monitor_tyre_number (
    vehicle_id      VARCHAR(64) NOT NULL,  -- 车辆id
    number_of_tires INT,                   -- 轮胎数
    PRIMARY KEY (vehicle_id)
) DEFAULT CHARSET = utf8mb4;

-- ---------------------------------------------------------------- ADAS
-- 监管平台参数 (OverseeForm)
CREATE TABLE IF NOT EXISTS zw_adas_oversee (
    id VARCHAR(64) NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- ADAS 平台参数 (PlatformParam)：按车辆、参数类型分组
CREATE TABLE IF NOT EXISTS zw_adas_platform_param (
    id         VARCHAR(64) NOT NULL,
    vehicle_id VARCHAR(64) NOT NULL,       -- 车辆id
    param_type VARCHAR(64) NOT NULL,       -- 参数类型
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 车辆风险配置 (RiskEventVehicleConfigForm)，按 type 批量删除
CREATE TABLE IF NOT EXISTS zw_adas_risk_vehicle_config (
    id   VARCHAR(64) NOT NULL,
    type VARCHAR(64),                      -- 类型
    PRIMARY KEY (id),
    KEY idx_adas_risk_vehicle_config_type (type)
) DEFAULT CHARSET = utf8mb4;

-- 车辆风险设置 (RiskEventVehicleForm)，按 type 批量删除
CREATE TABLE IF NOT EXISTS zw_adas_risk_vehicle (
    id   VARCHAR(64) NOT NULL,
    type VARCHAR(64),                      -- 类型
    PRIMARY KEY (id),
    KEY idx_adas_risk_vehicle_type (type)
) DEFAULT CHARSET = utf8mb4;

-- 默认报警算法参数 (AdasAlarmParamSetting)
CREATE TABLE IF NOT EXISTS zw_adas_default_param_setting (
    id VARCHAR(64) NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 默认公共报警算法参数 (AdasAlarmParamSetting)
CREATE TABLE IF NOT EXISTS zw_adas_default_common_param_setting (
    id VARCHAR(64) NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 北京标准公共报警算法参数 (AdasCommonParamSettingOfBeijing)，按 type 删除
CREATE TABLE IF NOT EXISTS zw_adas_common_param_setting_beijing (
    id   VARCHAR(64) NOT NULL,
    type VARCHAR(64),                      -- 类型
    PRIMARY KEY (id),
    KEY idx_adas_common_param_setting_beijing_type (type)
) DEFAULT CHARSET = utf8mb4;

-- 算法标识因子 (AdasCalculateFactorBean)
CREATE TABLE IF NOT EXISTS zw_adas_calculate_factor (
    id VARCHAR(64) NOT NULL,
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 风险事件类型库 (StaticRiskEvent)
CREATE TABLE IF NOT EXISTS zw_adas_risk_event (
    event_id      VARCHAR(64),             -- 风险事件id
    risk_event    VARCHAR(128),            -- 风险事件名称
    t808_pos      INT,                     -- 808报警位置编码
    t809_pos      VARCHAR(16),             -- 809报警位置，十六进制字符串如 '0x0216'
    protocol_type VARCHAR(32),             -- 协议类型
    info_id       INT,                     -- 附加信息ID
    alarm_index   INT                      -- 附加信息内的报警类型下标
) DEFAULT CHARSET = utf8mb4;

-- 字典 (DictionaryBean)，按 type 查询
CREATE TABLE IF NOT EXISTS zw_dictionary (
    id   VARCHAR(64) NOT NULL,
    type VARCHAR(64) NOT NULL,             -- 字典类型
    PRIMARY KEY (id),
    KEY idx_dictionary_type (type)
) DEFAULT CHARSET = utf8mb4;

-- ---------------------------------------------------------------- 调度
-- 排班：end_date 为空或不早于今天的排班为未完成
CREATE TABLE IF NOT EXISTS zw_scheduled_info (
    id                  VARCHAR(64) NOT NULL,   -- 排班id
    monitor_ids         VARCHAR(2048) NOT NULL, -- 监控对象id，逗号分隔
    start_date          DATE,                   -- 开始日期
    end_date            DATE,                   -- 结束日期
    date_duplicate_type VARCHAR(32),            -- 重复类型（星期，8为每天）
    PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- 排班项
CREATE TABLE IF NOT EXISTS zw_scheduled_item (
    id                VARCHAR(64) NOT NULL, -- 排班项id
    scheduled_info_id VARCHAR(64) NOT NULL, -- 排班id
    type              VARCHAR(32),          -- 围栏类型
    fence_info_id     VARCHAR(64),          -- 围栏id
    start_time        VARCHAR(32),          -- 开始时间
    end_time          VARCHAR(32),          -- 结束时间
    relation_alarm    VARCHAR(128),         -- 关联报警
    residence_time    INT,                  -- 停留时间
    PRIMARY KEY (id),
    KEY idx_scheduled_item_scheduled (scheduled_info_id)
) DEFAULT CHARSET = utf8mb4;

-- 任务指派：end_date 为空或不早于今天的指派为未完成
CREATE TABLE IF NOT EXISTS zw_task_designate (
    task_id             VARCHAR(64) NOT NULL,   -- 任务id
    monitor_ids         VARCHAR(2048) NOT NULL, -- 监控对象id，逗号分隔
    start_date          DATE,                   -- 开始日期
    end_date            DATE,                   -- 结束日期
    date_duplicate_type VARCHAR(32),            -- 重复类型（星期，8为每天）
    KEY idx_task_designate_task (task_id)
) DEFAULT CHARSET = utf8mb4;

-- 任务项
CREATE TABLE IF NOT EXISTS zw_task_item (
    id             VARCHAR(64) NOT NULL,    -- 任务项id
    task_info_id   VARCHAR(64) NOT NULL,    -- 任务id
    type           VARCHAR(32),             -- 围栏类型
    fence_info_id  VARCHAR(64),             -- 围栏id
    start_time     VARCHAR(32),             -- 开始时间
    end_time       VARCHAR(32),             -- 结束时间
    relation_alarm VARCHAR(128),            -- 关联报警
    PRIMARY KEY (id),
    KEY idx_task_item_task (task_info_id)
) DEFAULT CHARSET = utf8mb4;
