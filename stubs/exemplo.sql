-- Example rows for the start (stubs/inicio.sh): a shop with one company and two employees.
USE exemplo2;
INSERT INTO TB_EMPRESA VALUES (1, 'OFICINA EXEMPLO', 77, 1, '12.345.678/0001-90');
INSERT INTO TB_CONFIGURACAO VALUES (1, 77, 0, 0, 5, 5, 2);
INSERT INTO TB_FUNCIONARIO VALUES (10, 'ANA', 'segredo', 0, '11122233344', '', 1, 2);
INSERT INTO TB_FUNCIONARIO VALUES (11, 'BRUNO', 'senha', 0, '', '', 1, 3);
