CREATE TABLE IF NOT EXISTS cm_host (
    sys_int_id NUMBER(10) PRIMARY KEY,
    host_name VARCHAR2(64),
    ip_addr VARCHAR2(15)
);
MERGE INTO cm_host KEY (sys_int_id) VALUES (332645, 'app-host-01', '127.0.0.1');
