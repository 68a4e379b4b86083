-- Stand-in for the host platform's currency table, with a few rows for the example.
CREATE TABLE bd_currency (id BIGINT PRIMARY KEY, number VARCHAR(10), amtprecision INT, priceprecision INT,
    issystem CHAR(1));
INSERT INTO bd_currency VALUES (1, 'CNY', 2, 4, '1'), (2, 'USD', 2, 6, '1'), (3, 'JPY', 0, 3, '1');
