-- Esquema del buscador (DataSource indexerConnection). H2 en modo Oracle hace de servidor Oracle: se ejecuta al abrir
-- cada conexion (INIT=RUNSCRIPT de la URL), por eso solo crea lo que no existe.
-- Queries guardadas (EJB CMP R01KStoredQueryCMP; execLoadQuery lee BUSQUEDA_01)
CREATE TABLE IF NOT EXISTS R01K51T00 (
	GUID_01 VARCHAR2(100) NOT NULL PRIMARY KEY,
	BUSQUEDA_01 CLOB
);
-- existsQuery consulta R01K01S00: la vista de los oids de las queries guardadas
CREATE VIEW IF NOT EXISTS R01K01S00 AS SELECT GUID_01 FROM R01K51T00;
-- Guias de navegacion guardadas (EJB CMP R01KStoredGuideCMP; execLoadGuide lee GUIDE_50)
CREATE TABLE IF NOT EXISTS R01K50T00 (
	GUID_50 VARCHAR2(100) NOT NULL PRIMARY KEY,
	DESCRIPCION_50 VARCHAR2(255),
	GUIDE_50 CLOB
);
-- Cola de objetos a indexar / desindexar y errores de indexacion (r01k/r01kQueries.xml)
CREATE TABLE IF NOT EXISTS R01K20T00 (
	OID_20 VARCHAR2(100) NOT NULL,
	OPERATION_20 NUMBER(1) NOT NULL,
	COMPONENT_TYPE_20 VARCHAR2(20),
	PRIMARY KEY (OID_20,OPERATION_20)
);
CREATE TABLE IF NOT EXISTS R01K21T00 (
	MSG_21 VARCHAR2(4000)
);
